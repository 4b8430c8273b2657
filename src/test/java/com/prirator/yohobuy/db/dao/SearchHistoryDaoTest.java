package com.prirator.yohobuy.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.db.DbHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The search history kept in the app database (DbHelper.openDb, then SearchHistoryDao as
 * SearchManager uses it): records come back newest first, a keyword matches part of a stored
 * keyword, a renewed search moves to the top, the last advanced search (query type 1) is found
 * among plain ones, and clearing leaves no records (null, not an empty list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHistoryDaoTest {

    private static SearchCondition search(String time, String keyword, int type) {
        return new SearchCondition.Builder().setCreateTime(time).setQueryKeyWord(keyword)
                .setBrandName(type == 1 ? "Nike" : "").setLowPrice(type == 1 ? "100" : null)
                .setQueryType(type).build();
    }

    private static String keywords(List<SearchCondition> list) {
        StringBuilder sb = new StringBuilder();
        for (SearchCondition c : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(c.getmQueryKeyWord());
        }
        return sb.toString();
    }

    @Test
    public void historyIsNewestFirstAndFindsKeywordsAndTheLastAdvancedSearch() {
        DbHelper.getInstance().openDb(RuntimeEnvironment.getApplication());
        SearchHistoryDao dao = new SearchHistoryDao();
        dao.deleteAllRecords();

        dao.addRecord(search("20170101120000", "卫衣", 0));
        dao.addRecord(search("20170102120000", "跑鞋", 1));
        dao.addRecord(search("20170103120000", "连帽卫衣", 0));
        dao.addRecord(search("20170104120000", "外套", 0));
        assertEquals(-1, dao.addRecord(null));

        List<SearchCondition> all = dao.findAllRecords();
        assertEquals("外套,连帽卫衣,跑鞋,卫衣", keywords(all));
        assertEquals("连帽卫衣,卫衣", keywords(dao.findRecordsByKeyword("卫衣")));
        assertNull(dao.findRecordsByKeyword("裙"));

        SearchCondition advanced = dao.getLastAdvancedCondition();
        assertEquals("跑鞋", advanced.getmQueryKeyWord());
        assertEquals(1, advanced.getmQueryType());
        assertEquals("Nike", advanced.getmBrandName());
        assertEquals("100", advanced.getmLowPrice());
        // blank fields are stored as no value
        assertNull(all.get(0).getmBrandName());

        SearchCondition first = all.get(all.size() - 1);
        first.setCreateTime("20170105120000");
        assertEquals(1, dao.upDateCreateTime(first));
        assertEquals("卫衣,外套,连帽卫衣,跑鞋", keywords(dao.findAllRecords()));

        assertEquals(4, dao.deleteAllRecords());
        assertNull(dao.findAllRecords());
        assertNull(dao.getLastAdvancedCondition());
    }
}

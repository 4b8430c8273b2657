/*
 * Hosts a two-level category picker. On first creation it puts the first-level fragment into
 * fragment_container, and that fragment reports a chosen category back through OnSubCategroy. The
 * first report swaps in a second-level fragment tagged "subCategoryFragment" on the back stack and
 * sets the title from "msortName". Later reports, while that tagged fragment exists, update it in
 * place.
 */
package com.prirator.yohobuy.Activity.Search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseFragmentActivity;

public class  SearchSelectCategoryActivity extends BaseFragmentActivity implements SearchSelectFirstCategoryFragment.OnSubCategroyListener{

    private ImageButton vImageBack;
    private TextView vTextTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_select_category);
        findViews();
        setListeners();
      //如果是第一次初始化，将一级分类Fragment对象安置在此
        if (savedInstanceState == null) {
            SearchSelectFirstCategoryFragment firstCategroyFragment = new SearchSelectFirstCategoryFragment();
            getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.fragment_container, firstCategroyFragment).commit();
        }
    }

    private void findViews() {
        vImageBack = (ImageButton) findViewById(R.id.imagebtnback);
        vTextTitle = (TextView) findViewById(R.id.text_title);
    }

    private void setListeners() {
        vImageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchSelectCategoryActivity.this.finish();
            }
        });

    }

    @Override
    public void OnSubCategroy(Bundle bundle) {
        // The tag lookup decides between updating the existing second-level fragment and creating
        // one. The title changes only when it is created.
        SearchSelectSecondSubCategoryFragment subCategoryFragment = (SearchSelectSecondSubCategoryFragment) getSupportFragmentManager().findFragmentByTag("subCategoryFragment");
        if (subCategoryFragment != null) {
            subCategoryFragment.updateView(bundle);
        } else {
            String title = bundle.getString("msortName");
            setActivityTitle(title);
            SearchSelectSecondSubCategoryFragment secondSubCategoryFragment = new SearchSelectSecondSubCategoryFragment();

            secondSubCategoryFragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();      
            /**
             * 用二级分类fragment替换容器中的内容，并加入回退栈
             * */
            ft.replace(R.id.fragment_container, secondSubCategoryFragment,"subCategoryFragment");
            // The replace is put on the back stack, so Back returns to the first-level list
            // instead of closing the activity.
            ft.addToBackStack(null);
            ft.commit(); 
        }
    }

    public void setActivityTitle(String title) {
        vTextTitle.setText(title);
    }
}

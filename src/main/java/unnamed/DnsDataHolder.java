/*
 * Collects DNS data rows as Object arrays. The getter swaps a null or empty list for a fresh empty
 * one, and addDnsDataList appends in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * DNS Holder.
 * 
 */
public class DnsDataHolder extends ApiResult {

    private List<Object[]> dnsDataList = new ArrayList<Object[]>(0);

    public List<Object[]> getDnsDataList() {
        if (null != dnsDataList && dnsDataList.size() > 0) {

        } else {
            dnsDataList = new ArrayList<Object[]>(0);
        }
        return dnsDataList;
    }

    /**
     * Appends to the current list; passing null throws.
     */
    public void addDnsDataList(List<Object[]> list) {
        dnsDataList.addAll(list);
    }

}

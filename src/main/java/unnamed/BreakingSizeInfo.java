/*
 * Turns a JSON array of size groups into a list of SizeSort objects, each with an id, a name and
 * its own list of SizeItem entries. The constructor hands the array to parseBreakingSize, which
 * walks each group and calls parseSubBreakingSize to read that group's nested "sub" array. Both
 * parsers catch any exception, print it and return what they had gathered so far, so bad input
 * gives a shorter or empty list instead of a thrown error.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakingSizeInfo{

    private List<SizeSort> breaking_size;

    public List<SizeSort> getBreaking_size() {
        return breaking_size;
    }

    public void setBreaking_size(List<SizeSort> breaking_size) {
        this.breaking_size = breaking_size;
    }

    public BreakingSizeInfo(JSONArray jsonArray){

        // The parsed list replaces any earlier value; a null array makes jsonArray.length() throw
        // inside the try, so breaking_size ends up as an empty list, never null.
        setBreaking_size(parseBreakingSize(jsonArray));
    }

    private List<SizeSort> parseBreakingSize(final JSONArray jsonArray){

        List<SizeSort> sizeSortList = new ArrayList<>();

        try {
            for (int i=0; i < jsonArray.length(); i++){
                // optJSONObject gives null for a non-object element, and the next optString call
                // then throws; the catch ends the loop, keeping only the groups read before it.
                JSONObject json_object = jsonArray.optJSONObject(i);

                SizeSort sizeSort = new SizeSort();
                // Missing keys come back from optString as empty strings, not null.
                sizeSort.setSort_id(json_object.optString("sort_id"));
                sizeSort.setSort_name(json_object.optString("sort_name"));

                List<SizeItem> sub_list = parseSubBreakingSize(json_object);
                sizeSort.setSub(sub_list);

                sizeSortList.add(sizeSort);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return sizeSortList;

    }

    private List<SizeItem> parseSubBreakingSize(final JSONObject json_object){

        List<SizeItem> sizeItemList = new ArrayList<>();

        try {
            // A group without a "sub" array gets null here, so sub.length() throws and the group
            // receives an empty item list.
            JSONArray sub = json_object.optJSONArray("sub");

            for (int k = 0; k < sub.length(); k++) {
                JSONObject sub_object = sub.optJSONObject(k);

                SizeItem sizeItem = new SizeItem();
                sizeItem.setSize_id(sub_object.optString("size_id"));
                sizeItem.setSize_name(sub_object.optString("size_name"));

                sizeItemList.add(sizeItem);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return sizeItemList;
    }

    public static class SizeItem{
        private String size_id;
        private String size_name;

        public String getSize_id() {
            return size_id;
        }

        public void setSize_id(String size_id) {
            this.size_id = size_id;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }
    }

    public static class SizeSort {
        private String sort_id;
        private String sort_name;
        private List<SizeItem> sub;

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public List<SizeItem> getSub() {
            return sub;
        }

        public void setSub(List<SizeItem> sub) {
            this.sub = sub;
        }
    }
}

/*
 * Plain data holder for a home template: its name, intro text and the list of ArticleItem entries
 * it shows.
 */
package unnamed;

import java.util.List;

public class HomeTemplate {

    private String template_name;
    private String template_intro;
    private List<ArticleItem> data;
    public String getTemplate_name() {
        return template_name;
    }
    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }
    public String getTemplate_intro() {
        return template_intro;
    }
    public void setTemplate_intro(String template_intro) {
        this.template_intro = template_intro;
    }
    public List<ArticleItem> getData() {
        return data;
    }
    public void setData(List<ArticleItem> data) {
        // Stores the given list reference, so later changes to that list show through getData.
        this.data = data;
    }

}

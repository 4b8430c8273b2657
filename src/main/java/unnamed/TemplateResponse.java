/*
 * Builds a template result by parsing a JSON string with org.json in the constructor. It fills the
 * inherited code and message, then the template name, id and text.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *模板响应 数据
 *
 */
public class TemplateResponse extends ApiResult {
    private  String template_name;
    private  String text;
    private  String template_id;

    public TemplateResponse(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.getInt("code");
            message = jsonObject.getString("message");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Reads index 1, the second element. An array shorter than two throws JSONException,
            // which the catch only prints; fields assigned earlier, such as code and message, stay
            // set, and the template fields stay null.
            JSONObject jsonObject1= (JSONObject) jsonArray.get(1);

            template_name= jsonObject1.getString("template_name");
            template_id=jsonObject1.getString("template_id");
            text = jsonObject1.getJSONObject("data").getString("text");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }
}

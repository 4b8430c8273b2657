/*
 * Lets a tracked page supply extra JSON properties for its page events.
 */
package unnamed;

import org.json.JSONObject;

public interface ExtraDataProvider {

    JSONObject getExtraJson();

}

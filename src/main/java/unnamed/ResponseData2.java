package unnamed;

import com.prirator.yohobuy.home.model.GuestRecommModel;

/**
 * Payload of app.newuser.recommend as DataResponse holds it: the page of products recommended to
 * a new user, as GuestRecommModel reads it.
 */
public class ResponseData2 extends GuestRecommModel {
}

/*
 * ApiResult subtype whose data carries a returned publish URL.
 */
package unnamed;

public class PublishResponse extends ApiResult {

    private static final long serialVersionUID = 1L;
    public PublishData data;

   public class  PublishData{
        public String publishUrl;
    }

}

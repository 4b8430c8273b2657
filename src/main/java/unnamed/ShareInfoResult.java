package unnamed;

/**
 * A share-state reply parsed from a string already fetched: only the envelope (code, message,
 * raw data) is read.
 */
public class ShareInfoResult extends ApiResult {
    private static final long serialVersionUID = 1L;
}

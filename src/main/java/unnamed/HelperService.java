package unnamed;

/**
 * 帮助中心接口, implemented by HelperApiImpl.
 */
public interface HelperService {

    ApiResult homeCategoryFaq();

    ApiResult searchHelp(String keyword, String page, String extra1, String extra2, String extra3, String extra4, String extra5,
                         String extra6, String extra7, String extra8);

    ApiResult selfServiceSearchAll();

    ApiResult getQuestionH5Url();

    /*
     * Names the service home screen calls (through ApiManager).
     */
    default ApiResult getHelpCenterInfo() { return homeCategoryFaq(); }

    default ApiResult getQuestionEntry() { return getQuestionH5Url(); }
}

package unnamed;

/**
 * Book type and template keys that the account-book code compares against. ACCOUNT_TYPE_SHARE is the type
 * AccountBookVo.isShareBook tests ("share"). The template keys are not known in this tree: each holds a
 * placeholder that reads as its own name until the real key is filled in.
 */
public final class BookTemplateKeys {
    public static final String ACCOUNT_TYPE_SHARE = "share";
    public static final String TEMPLATE_SHARE = "TEMPLATE_SHARE";
    public static final String TEMPLATE_MEMBER = "TEMPLATE_MEMBER";
    // The book templates SuiteBgHelper picks a cover by: the keys its covers are named with (suite_bg_for_<key>).
    public static final String TEMPLATE_STANDARD = "standard";
    public static final String TEMPLATE_TRAVEL = "travel";
    public static final String TEMPLATE_FITMENT = "fitment";
    public static final String TEMPLATE_MARRY = "marry";
    public static final String TEMPLATE_CAR = "car";
    public static final String TEMPLATE_BABY = "baby";
    public static final String TEMPLATE_BUSINESS = "business";
    public static final String TEMPLATE_BUSINESS_TRIP = "business_trip";
    public static final String TEMPLATE_CATERING = "catering";
    public static final String TEMPLATE_HUMANITY = "humanity";
    // The template key SuiteInfo.getBackgroundResource gives for each cover (callers look the template up by it).
    public static final String bgStandard = TEMPLATE_STANDARD;
    public static final String bgTravel = TEMPLATE_TRAVEL;
    public static final String bgFitment = TEMPLATE_FITMENT;
    public static final String bgMarry = TEMPLATE_MARRY;
    public static final String bgCar = TEMPLATE_CAR;
    public static final String bgBaby = TEMPLATE_BABY;
    public static final String bgBusiness = TEMPLATE_BUSINESS;
    public static final String bgBusinessTrip = TEMPLATE_BUSINESS_TRIP;
    public static final String bgHumanity = TEMPLATE_HUMANITY;
    public static final String bgCatering = TEMPLATE_CATERING;

    // The template ids the old add-book links 29-35 pass to the add account book page (TransPathTransformerV12);
    // not known in this tree either: placeholders reading as their own names.
    public static final String ID_B = "ID_B";
    public static final String ID_C = "ID_C";
    public static final String ID_D = "ID_D";
    public static final String ID_E = "ID_E";
    public static final String ID_F = "ID_F";
    public static final String ID_G = "ID_G";
    public static final String ID_H = "ID_H";

    // The book template kinds TransTemplateUtil.createDefaultTemplates adds default templates for; not known in
    // this tree either: placeholders reading as their own names.
    public static final String TYPE_PERSONAL = "TYPE_PERSONAL";
    public static final String TYPE_FAMILY = "TYPE_FAMILY";
    public static final String TYPE_TRAVEL = "TYPE_TRAVEL";
    public static final String TYPE_LOAN = "TYPE_LOAN";
    public static final String TYPE_COMPANY = "TYPE_COMPANY";

    /** The multi-suite book template (TodayLastestTransLoader compares the current book's template with it); not known
     * in this tree either: a placeholder reading as its own name. */
    public static final String MULTI_SUITE_TEMPLATE = "MULTI_SUITE_TEMPLATE";

    /** Whether name is one of the built-in book templates (TEMPLATE_STANDARD .. TEMPLATE_HUMANITY). */
    public static boolean isPresetOccasion(String name) {
        return TEMPLATE_STANDARD.equals(name) || TEMPLATE_TRAVEL.equals(name) || TEMPLATE_FITMENT.equals(name)
                || TEMPLATE_MARRY.equals(name) || TEMPLATE_CAR.equals(name) || TEMPLATE_BABY.equals(name)
                || TEMPLATE_BUSINESS.equals(name) || TEMPLATE_BUSINESS_TRIP.equals(name)
                || TEMPLATE_CATERING.equals(name) || TEMPLATE_HUMANITY.equals(name);
    }

    /** The template a book database without suiteTemplateName in t_metadata was made from. */
    public static final String defaultTemplateName = TEMPLATE_STANDARD;
    /** The store id of the default template (StoreAccountBookManager and AddSuiteActivity fall back to it). */
    public static final String DEFAULT_STORE_ID = "83";

    /**
     * The store id of a book template. The tree holds no template-to-store-id table (the store's
     * templates are fetched by id), so every template answers the default template's id.
     */
    public static String getStoreId(String templateName) {
        return DEFAULT_STORE_ID;
    }

    private BookTemplateKeys() {
    }
}

/*
 * Holds the web service endpoint and the string names used to call it. Every operation-name
 * constant is paired with a SOAP action made of NAMESPACE, a slash and the same operation string.
 * Callers pick a pair, send the request to SOAP_URL and tag it with that action; nothing here
 * performs a call. Every value except SOAP_URL is a compile-time constant, so it is inlined into
 * callers, and reading it does not initialise this class.
 */
package com.garbedex.store.Channel9.constants;

public class Constants {

	/**
	 * User-facing text, not an operation name, so it has no matching action.
	 */
	public static final String TOASTMESSAGE = " Please don't send untill image is visible....";
	// registration

	public static final String SOAP_URL =  System.getProperty("store.soap.url", "https://api.shop.example/WebService.asmx?wsdl");
	/**
	 * SOAP_URL above is read once, when this class is first initialised, from the system property
	 * store.soap.url, and falls back to the built-in address when that property is unset; setting
	 * the property later has no effect. CUSTOMER_REG and the three names after it pair with
	 * SOAP_ACTION, SOAP_ACTION1, SOAP_ACTION2 and SOAP_ACTION3.
	 */
	public static final String CUSTOMER_REG = "CustomerRegistration";
	public static final String CUSTOMER_LOGIN = "Login";
	public static final String PASSWORD = "ForgetPassword";
	public static final String BRANDS = "GetBrands";

	// METHOD NAMES
	public static final String Get_CategorywithProducts = "GetCategoryWithProducts";
	/**
	 * Names from here to Get_ProductDetailsUrl pair with actions numbered 57 to 74, except the two
	 * OTP names, which pair with SOAP_ACTIONOTP and SOAP_ACTIONVERIFYOTP. Each action string
	 * repeats the operation literal instead of reusing these constants, so renaming one side alone
	 * breaks the pairing.
	 */
	public static final String Get_CategoryProducts = "GetCategoryWiseProductsList";
	public static final String Get_SCrollingimagewithdbname = "ScrollingImagesWithDbName";
	public static final String Get_CustomerRegistrationWithDbName = "CustomerRegistrationWithDbName";
	public static final String Get_OTPVERIFYMETHOD = "VerifyOTP";
	public static final String Get_OTPMETHOD = "RequestOTP";
	public static final String Get_ValidateCouponCode = "ValidateCouponCode";
	public static final String Get_RemoveUserAddress = "RemoveUserAddress";
	public static final String Get_UpdateShippingAddress = "UpdateShippingAddress";
	public static final String Get_GetSubCategory_products = "GetSubCategoryWithProducts";

	public static final String Get_BrandWiseProducts = "GetBrandWithProducts";
	public static final String Get_GetHomeCategory = "GetHomeCategory";
	/**
	 * This spelling is copied verbatim into SOAP_ACTION64, so both must change together.
	 */
	public static final String Get_QuoteUsrInfo = "AddGetQuoteReuestedUserInformation";
	public static final String Get_GetSubCategoryProductsList = "GetSubCategoryProductsList";
	public static final String Get_ProductDetailsUrl = "ProductDetailsUrl";

	/**
	 * Pairs with SOAP_ACTION60.
	 */
	public static final String Get_OneHrShippingPrice = "GetOneHrShippingPrice";

	/**
	 * The One_Hour and OneHour names pair with SOAP_ACTION41 to SOAP_ACTION51, but not in
	 * declaration order. For example, One_Hour_Products_Details matches 41, One_Hour_COD matches
	 * 45 and OneHour_OBC matches 51.
	 */
	public static final String One_Hour_COD = "OneHrCOD";
	public static final String One_Hour_Useraddress = "GetOneHRUserDetails";
	public static final String One_Hour_Products_Details = "GetOneHrProductDetails";
	public static final String One_Hour_ZoomerImges = "GetOneHrZoomerImages";
	public static final String One_Hour_Products_Stock = "GetOneHrProductStock";
	public static final String One_Hour_Service = "GetOneHrServiceDetails";
	public static final String One_Hour_RegisterUser = "RegisterOneHrUser";
	public static final String One_Hour_AttributeGroups = "GetOnehrAttributeGroups";
	public static final String One_Hour_ProductFiltering = "GetOnehrProductGroupFiltering";
	public static final String OneHour_OBC = "GetOnehrProductListingOrderByCondition";
	public static final String One_Hour_Products = "OneHourProducts";

	/**
	 * Namespace shared by every SOAP action. Each action is this value, a slash and the operation
	 * name, so changing it changes all of them at once.
	 */
	public static final String NAMESPACE = "http://www.shop.example";
	/**
	 * Action numbers do not follow file order and skip 38, so find an action by its operation
	 * string rather than by counting.
	 */
	public static final String SOAP_ACTION = NAMESPACE + "/CustomerRegistration";

	/**
	 * Pairs with SOAP_ACTION52, declared much further down.
	 */
	public static final String StoreDb = "GetStoreDb";
	public static final String SOAP_ACTION1 = NAMESPACE + "/Login";
	public static final String SOAP_ACTION2 = NAMESPACE + "/ForgetPassword";
	public static final String SOAP_ACTION3 = NAMESPACE + "/GetBrands";

	/**
	 * CATEGORY and CHILD_CATEGORY pair with SOAP_ACTION4 and SOAP_ACTION5, Product_Listing with 6
	 * and Product_Order with 9. GetProductListOfBrands pairs with 67, Brand_Details with 10,
	 * Brand_Order with 11 and Hot_Deals with 12.
	 */
	public static final String CATEGORY = "GetCategory";
	public static final String CHILD_CATEGORY = "GetChildCategories";
	public static final String Product_Listing = "GetProductListing";
	public static final String Product_Order = "GetProductListingOrderByCondition";
	public static final String GetProductListOfBrands = "GetBrandAllProducts";
	public static final String Brand_Details = "GetBrandDetails";
	public static final String Brand_Order = "GetBrandsOrderByCondition";
	public static final String Hot_Deals = "HotDeals";

	/**
	 * Product_Details pairs with SOAP_ACTION8, Zoomer_Images with 20 and Aut0_Id with 37.
	 */
	public static final String Product_Details = "GetProductDetails";
	public static final String Zoomer_Images = "GetZoomerImages";
	public static final String Aut0_Id = "GetAutoID";

	/**
	 * Wish_Products pairs with SOAP_ACTION22 and Xphone_Details with 19.
	 */
	public static final String Wish_Products = "WishProductDetails";
	public static final String Xphone_Details = "XphonesProductDetails";

	/**
	 * Add_to_wish, Remove_products, Search_PB, Searched_Products and Scroll_images pair with
	 * SOAP_ACTION21, 23, 24, 25 and 26. Stock_Details pairs with 29, Group_filtering with 27 and
	 * Pincode_Details with 28.
	 */
	public static final String Add_to_wish = "AddToWishList";
	public static final String Remove_products = "RemoveFromWishList";
	public static final String Search_PB = "AutoFillProducts";
	public static final String Searched_Products = "SearchedProducts";
	public static final String Scroll_images = "ScrollingImages";
	public static final String Stock_Details = "GetStockDetails";
	public static final String Group_filtering = "GetProductGroupFiltering";
	public static final String Pincode_Details = "GetPincodeDetails";
	/**
	 * Pairs with SOAP_ACTION281, a separate constant from SOAP_ACTION28 and SOAP_ACTION29.
	 */
	public static final String Pincode_Details1 = "GetStateCity";
	/**
	 * Cash_on_delivery, User_Address, Add_Shipping_Address, Temp_Order and Final_Order pair with
	 * SOAP_ACTION35, 33, 34, 36 and 40.
	 */
	public static final String Cash_on_delivery = "COD";
	public static final String User_Address = "GetUserAddress";
	public static final String Add_Shipping_Address = "AddShippingAddress";
	public static final String Temp_Order = "Temp_Order_Place";
	public static final String Final_Order = "Final_Order_Place";

	/**
	 * Each listing-section name here pairs with one of SOAP_ACTION13 to 18, SOAP_ACTION39 or
	 * SOAP_ACTION53. For example, Used_Phones pairs with 18, Latest_Accessories with 39 and
	 * Global_One_Hr_Product with 53.
	 */
	public static final String Used_Phones = "UsedPhones";
	public static final String Returned = "ReturnPhones";
	public static final String Refurbished_Phones = "RefurbishedPhones";
	public static final String New_launch = "NewLaunch";
	public static final String Coming_Soon = "ComingSoon";
	public static final String Latest_Accessories = "LatestAccessories";
	public static final String Factory_offers = "FactoryOffers";
	public static final String Global_One_Hr_Product = "GlobalOneHourProducts";

	/**
	 * Brand_attributes, Brands_filtering and FedEx_Service pair with SOAP_ACTION30, 31 and 32.
	 * One_Hr_Final_Order_Placed pairs with 54 and Get_OneHrStoreProducts with 55.
	 */
	public static final String Brand_attributes = "GetBrandsAttributeGroups";
	public static final String Brands_filtering = "GetBrandsGroupFiltering";
	public static final String FedEx_Service = "FedExServiceCharges";
	public static final String One_Hr_Final_Order_Placed = "OneHourFinalOrderPlace";
	public static final String Get_OneHrStoreProducts = "OneHourStoreProducts";

	/**
	 * Pairs with SOAP_ACTION68.
	 */
	public static final String Get_OneHrCODForBuyNowProducts = "OneHrCODForBuyNowProducts";

	/**
	 * Attribute_Groups pairs with SOAP_ACTION7, GET_FILTER with 71 and GET_CATEGORYPRODUCTLISTING
	 * with 56.
	 */
	public static final String Attribute_Groups = "GetAttributeGroups";
	public static final String GET_FILTER = "GetAttributeGroupsByCategoryName";
	public static final String GET_CATEGORYPRODUCTLISTING = "GetCategoryProductListing";

	public static final String SOAP_ACTION4 = NAMESPACE + "/GetCategory";
	public static final String SOAP_ACTION5 = NAMESPACE + "/GetChildCategories";
	public static final String SOAP_ACTION6 = NAMESPACE + "/GetProductListing";
	public static final String SOAP_ACTION7 = NAMESPACE + "/GetAttributeGroups";
	public static final String SOAP_ACTION8 = NAMESPACE + "/GetProductDetails";
	public static final String SOAP_ACTION9 = NAMESPACE + "/GetProductListingOrderByCondition";
	public static final String SOAP_ACTION10 = NAMESPACE + "/GetBrandDetails";
	public static final String SOAP_ACTION11 = NAMESPACE + "/GetBrandsOrderByCondition";
	public static final String SOAP_ACTION12 = NAMESPACE + "/HotDeals";
	public static final String SOAP_ACTION13 = NAMESPACE + "/NewLaunch";
	public static final String SOAP_ACTION14 = NAMESPACE + "/ComingSoon";
	public static final String SOAP_ACTION15 = NAMESPACE + "/FactoryOffers";
	public static final String SOAP_ACTION16 = NAMESPACE + "/ReturnPhones";
	public static final String SOAP_ACTION17 = NAMESPACE + "/RefurbishedPhones";
	public static final String SOAP_ACTION18 = NAMESPACE + "/UsedPhones";
	public static final String SOAP_ACTION19 = NAMESPACE + "/XphonesProductDetails";
	public static final String SOAP_ACTION20 = NAMESPACE + "/GetZoomerImages";

	public static final String SOAP_ACTION21 = NAMESPACE + "/AddToWishList";
	public static final String SOAP_ACTION22 = NAMESPACE + "/WishProductDetails";
	public static final String SOAP_ACTION23 = NAMESPACE + "/RemoveFromWishList";
	public static final String SOAP_ACTION24 = NAMESPACE + "/AutoFillProducts";
	public static final String SOAP_ACTION25 = NAMESPACE + "/SearchedProducts";
	public static final String SOAP_ACTION26 = NAMESPACE + "/ScrollingImages";
	public static final String SOAP_ACTION27 = NAMESPACE + "/GetProductGroupFiltering";
	public static final String SOAP_ACTION28 = NAMESPACE + "/GetPincodeDetails";
	public static final String SOAP_ACTION281 = NAMESPACE + "/GetStateCity";
	public static final String SOAP_ACTION29 = NAMESPACE + "/GetStockDetails";
	public static final String SOAP_ACTION30 = NAMESPACE + "/GetBrandsAttributeGroups";
	public static final String SOAP_ACTION31 = NAMESPACE + "/GetBrandsGroupFiltering";
	public static final String SOAP_ACTION32 = NAMESPACE + "/FedExServiceCharges";
	public static final String SOAP_ACTION33 = NAMESPACE + "/GetUserAddress";
	public static final String SOAP_ACTION64 = NAMESPACE + "/AddGetQuoteReuestedUserInformation";
	public static final String SOAP_ACTION65 = NAMESPACE + "/GetHomeCategory";
	public static final String SOAP_ACTION63 = NAMESPACE + "/GetSubCategoryProductsList";
	public static final String SOAP_ACTION70 = NAMESPACE + "/GetSubCategoryWithProducts";
	public static final String SOAP_ACTION66 = NAMESPACE + "/GetBrandWithProducts";
	public static final String SOAP_ACTION67 = NAMESPACE + "/GetBrandAllProducts";
	public static final String SOAP_ACTION69 = NAMESPACE + "/GetCategoryWithProducts";
	public static final String SOAP_ACTION71 = NAMESPACE + "/GetAttributeGroupsByCategoryName";
	public static final String SOAP_ACTION56 = NAMESPACE + "/GetCategoryProductListing";
	public static final String SOAP_ACTION74 = NAMESPACE + "/CustomerRegistrationWithDbName";
	public static final String SOAP_ACTION73 = NAMESPACE + "/ScrollingImagesWithDbName";
	/**
	 * Declared before Check_Email, its operation name. Order does not matter here, because both
	 * are compile-time constants.
	 */
	public static final String SOAP_ACTION72 = NAMESPACE + "/CheckEmailidExists";

	public static final String Check_Email = "CheckEmailidExists";

	public static final String SOAP_ACTION34 = NAMESPACE + "/AddShippingAddress";
	public static final String SOAP_ACTION35 = NAMESPACE + "/COD";
	public static final String SOAP_ACTION36 = NAMESPACE + "/Temp_Order_Place";
	public static final String SOAP_ACTION37 = NAMESPACE + "/GetAutoID";
	public static final String SOAP_ACTION39 = NAMESPACE + "/LatestAccessories";
	public static final String SOAP_ACTION40 = NAMESPACE + "/Final_Order_Place";

	public static final String SOAP_ACTION41 = NAMESPACE + "/GetOneHrProductDetails";
	public static final String SOAP_ACTION42 = NAMESPACE + "/GetOneHrZoomerImages";
	public static final String SOAP_ACTION43 = NAMESPACE + "/OneHourProducts";
	public static final String SOAP_ACTION44 = NAMESPACE + "/GetOneHrProductStock";
	public static final String SOAP_ACTION45 = NAMESPACE + "/OneHrCOD";
	public static final String SOAP_ACTION46 = NAMESPACE + "/GetOneHRUserDetails";
	public static final String SOAP_ACTION47 = NAMESPACE + "/GetOneHrServiceDetails";
	public static final String SOAP_ACTION48 = NAMESPACE + "/RegisterOneHrUser";
	public static final String SOAP_ACTION49 = NAMESPACE + "/GetOnehrAttributeGroups";
	public static final String SOAP_ACTION50 = NAMESPACE + "/GetOnehrProductGroupFiltering";
	public static final String SOAP_ACTION51 = NAMESPACE + "/GetOnehrProductListingOrderByCondition";
	/**
	 * Action for StoreDb, while SOAP_ACTION53 below serves Global_One_Hr_Product.
	 */
	public static final String SOAP_ACTION52 = NAMESPACE + "/GetStoreDb";
	public static final String SOAP_ACTION53 = NAMESPACE + "/GlobalOneHourProducts";
	public static final String SOAP_ACTION54 = NAMESPACE + "/OneHourFinalOrderPlace";
	public static final String SOAP_ACTION55 = NAMESPACE + "/OneHourStoreProducts";
	public static final String SOAP_ACTION57 = NAMESPACE + "/RemoveUserAddress";
	public static final String SOAP_ACTION68 = NAMESPACE + "/OneHrCODForBuyNowProducts";

	public static final String SOAP_ACTION58 = NAMESPACE + "/UpdateShippingAddress";
	public static final String SOAP_ACTION59 = NAMESPACE + "/ValidateCouponCode";
	public static final String SOAP_ACTION60 = NAMESPACE + "/GetOneHrShippingPrice";
	public static final String SOAP_ACTION61 = NAMESPACE + "/GetCategoryWiseProductsList";
	public static final String SOAP_ACTION62 = NAMESPACE + "/ProductDetailsUrl";

	/**
	 * Key strings kept beside the OTP actions. Unlike the names above, they are lower case with
	 * underscores and have no action of their own.
	 */
	public static final String KEY_OTP = "otp";
	public static final String KEY_OTPDBNAME = "db_name";
	public static final String KEY_OTPTYPE = "otp_type";
	public static final String KEY_OTPMobNo = "phone_number";
	/**
	 * Pair with Get_OTPMETHOD and Get_OTPVERIFYMETHOD through the operation strings RequestOTP and
	 * VerifyOTP.
	 */
	public static final String SOAP_ACTIONOTP = NAMESPACE + "/RequestOTP";
	public static final String SOAP_ACTIONVERIFYOTP = NAMESPACE + "/VerifyOTP";

}

/*
 * Models the JSON response for a goods detail page as a tree of public-field beans that fastjson
 * fills in by field name, as the @JSONField annotation shows. The root holds a DefaultModel, which
 * groups item, shop, SKU, promotion, delivery, service, category, rights, protection, distribution
 * and protocol blocks. Each block is a nested static class that nests lists of smaller value
 * types. The classes carry only data, with no methods or shared state. Object and list fields are
 * null when their key is absent, while primitives fall back to 0 or false.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.wdb.business.common.bean.RightsInterests;
import com.jalnelix.android.wdb.business.common.bean.WeChatInfo;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Silences the inspection that suggests narrowing the visibility of these public members, which
 * are read and written directly rather than through accessors.
 */
@SuppressWarnings("WeakerAccess")
public class ItemInfoResponse implements Serializable {

	/**
	 * Item status codes kept as plain ints. Values 7 to 9 are not defined between PRE_SELL and
	 * MEMBER_BOOT, so a code in that range matches none of these constants.
	 */
	public static final int XIA_JIA = 1;//已下架
	public static final int SOLD_OUT = 2;//已售罄
	public static final int OUT_DATA = 3;//已过期
	public static final int DELETE = 4;//已删除
	public static final int AREA_LIMITED = 5;//购买地区限制
	public static final int PRE_SELL = 6;//未开始预售
	public static final int MEMBER_BOOT = 10;//会员引导

	/**
	 * Entry point to every detail block. It is null when the payload lacks the key, so readers
	 * must check it before going deeper.
	 */
	public DefaultModel defaultModel;
	public String degradeH5Url;

	public static class DefaultModel implements Serializable {
		public ItemInfo itemInfo;
		public ShopInfo shopInfo;
		public SkuProperties skuProperties;
		public PromotionInfo promotionInfo;
		public DeliveryInfo deliveryInfo;
		public ServicePromise servicePromise;
		public BgCategoryProperty bgCategoryProperty;

		/**
		 * Declared with a type from another package, unlike the sibling blocks, which are all
		 * nested here.
		 */
		public RightsInterests rightsInterests;
		public ConsumerProtect consumerProtect;
		public FenXiaoInfo fenXiaoInfo;

		public ConsumerAccumulate consumerAccumulate;

		public UserProtocols userProtocols;
	}

	public static class ConsumerAccumulate implements Serializable {
		public WeChatInfo weChatInfo;
	}

	public static class UserProtocols implements Serializable {

		public MinorProtocol  minorProtocol;

	}

	public static class MinorProtocol implements Serializable {

		public String desc;
		public String url;

	}

	public static class BgCategoryProperty implements Serializable {
		public ArrayList<BgCategory> propertyList;
	}

	public static class BgCategory implements Serializable {
		public String propertyName;
		public int propertyType;
		public String propertyValue;

	}

	public static class ServicePromise implements Serializable {
		public ArrayList<BaseService> supportPromises;

	}

	public static class ShareAssist implements Serializable {
		public String actId;
		public String assistType;
		/**
		 * Boxed rather than primitive, so a missing value stays null instead of 0. Unboxing it
		 * without a null check throws NullPointerException. The same holds for assistNum.
		 */
		public Long reduce;
		public String text;
		public Integer assistNum;
		public String shareUrl;
		public String id;
	}

	public static class ItemInfo implements Serializable {

		public String itemId;
		public String shopId;
		public String itemHead;
		public String itemName;
		public boolean showCart;
		public String itemPrice;
		public String originPrice;
		public String buyUrl;
		public String sold;
		public String goodCommentRate;
		public String sellPoint;
		/**
		 * Lists may be null or empty. Each element carries its own tagType and showType, which
		 * decide how it is drawn.
		 */
		public List<PriceTag> priceTagList;
		public List<ActivityTag> tag;
		public Flag flag;
		public String sourceWfr;
		/**
		 * The initializer equals Java's default. If the response omits the key, buying stays
		 * disallowed.
		 */
		public boolean allowBuy = false;
		public String limitNumText;
		public ItemRankInfo itemRankInfo;
		public boolean virtualItem;
		public String cartOrBuyTitle;
		public MemberGuidance memberGuidance;
		/**
		 * Sits beside Flag.isFutureSold. The two are separate fields that nothing in this class
		 * keeps consistent.
		 */
		public long futureSoldTime;
		public long futureSoldDuration;

		public CrossBorderInfo crossBorderInfo;

		public boolean periodItem;
		public boolean sellerCloseInstallment;//卖家是否关闭分期付款
		public InstalmentPayInfo instalmentPayInfo;//分期付款信息

		public String itemShareUrl;
		public String itemShareDesc;//分享描述
		public String itemOriginalShareUrl;//分享原始链接(没有加主播微店参数的链接)

		public long sold90;//90天销量
		public String sold90Text;//卖家中心使用的日常销量信息
		public String crossedPrice;//划线价

		public String fullAmountPreSaleDelivery ;

		public int saleFloorLimit;//商品限购：0不限购
			
		public CashCouponTips cashCouponTips; //红包提示

		public String  originalItemId;//当前商品是否是设备置换商品

		public BuyLimitInfo buyLimitInfo;

		//扫码购需要的字段
		public int specialPriceType;
		public PointPrice pointPrice; //扫码购价格计算相关
		public String pointPriceDesc;
		public List<PointPriceTag> pointPriceTagList;
		/**
		 * Values are integers in thousandths of the currency unit, so 12500 means 12.5. Divide by
		 * 1000 before display and keep the long type so large prices do not overflow.
		 */
		public long itemHighPrice;//最高价（单位厘）
		public long itemLowPrice;//最低价（单位厘）
		public long stock;
		public boolean userItemCollected;
		public List<HeadVideoInfo> headVideoInfo;
		/**
		 * Duplicates information also carried by FenXiaoInfo.is_fx, but the two fields are filled
		 * independently from their own keys.
		 */
		public boolean isFx;
		public TicketItemInfo ticketItemInfo;
		public boolean orderPopUp;
		public ItemQuantifyInfoValue itemQuantifyInfoValue;
		public List<String> imgs;
		public RiskInfo riskInfo;
		/**
		 * Several blocks (ItemInfo, DeliveryInfo, ConsumerProtect, FenXiaoInfo) carry their own
		 * blockSuccess flag. Each defaults to false when missing, so each block's flag must be
		 * checked separately.
		 */
		public boolean blockSuccess;
		public CardItemInfo cardItemInfo;

	}

	public static class CardItemInfo implements Serializable {
		public String shopName;
		public String shopAddress;
		public List<String> labels;
	}

	public static class ItemQuantifyInfoValue implements Serializable {
		public String title;
		public String desc;
	}

	public static class HeadVideoInfo implements Serializable {
		public String videoId;
		public String coverUrl;
	}

	public static class  CashCouponTips implements Serializable{
		public String cashCouponTipsText;
		public boolean t0Buyer;
		public boolean newDeviceBuyer;
		public boolean hasAppCommonCoupon;
	}

	//扫码购
	public static class PointPrice implements Serializable{
		public String price;
		public String specialPrice;
		public String priceLabel;
		public String point;
	}

	//扫码购
	public static class PointPriceTag implements Serializable{
		public String tagLogo;
		public String tagText;
		public int showType;
		public int tagType;
	}

	public static class CrossBorderInfo implements Serializable {
		public String priceBar;
		public int crossTaxType;//1:行邮税商品,2:直邮商品,3:保税商品
		public String tagUrl;
		public ArrayList<CrossBorderInfoValue> crossBorderInfoValues;
	}

	public static class CrossBorderInfoValue implements Serializable {
		public String title;
		public String desc;
		public String value;
	}

	/**
	 * Holds booleans only, so absent keys read as false, never null.
	 */
	public static class Flag implements Serializable {

		public boolean isCanCart;
		public boolean isFutureSold;
		public boolean isValidItem;
		public boolean isSupportWdInstalment;//是否支持分期购买
		public boolean isPointItem;//是否为扫码购商品
	}

	public static class ActivityTag implements Serializable {

		public int type;

		/**
		 * Boxed Long, so tagId may be null even when the tag itself is present.
		 */
		public Long tagId;

		public String tagDesc;

		public String smallIcon;

		public String tagName;

		public String bigIcon;

		public String forwardUrl;
	}

	public static class PriceTag implements Serializable {

		/**
		 * Named codes for one of this class's int fields. The class itself does not say whether
		 * they apply to tagType or showType.
		 */
		public static final int TEXT = 0;
		public static final int IMG = 1;
		public static final int LIMIT_DISCOUNT = 2;

		public String tagText;

		public String tagLogo;

		public int tagType;

		public int showType;

		public String activityId;

		public String toolCode;

		public boolean localExposed;
	}

	public static class ShopInfo implements Serializable {
		public String shopId;
		public String shopLogo;
		public String sellerLogo;
		public List<String> shopBrandLogo;
		public String shopName;
		public String syveVanCount;
		public PositionInfo positionInfo;
		public String repurchaseRate;
		public String repurchaseRateIcon;
		/**
		 * Binds the JSON key "shopFlag" to this plural field name. Removing the annotation would
		 * leave shopFlags null, because the key would no longer match.
		 */
		@JSONField(name = "shopFlag")
		public List<ShopFlag> shopFlags;
		public List<ShopFeature> shopFeatures;
		public boolean userShopCollected;
		/**
		 * A raw int with no constants defined here, so its meaning depends on the values the
		 * server sends.
		 */
		public int shopStatus;
		public boolean userSpecialCollect;
		public ShopCredit shopCredit;
		public String shopAvgDeliveryTime;
		public String shopLastLoginTime;
		public String lastLoginIcon;
		public String shopType;
		public HesitateInfo hesitateInfo;
		public String chainStoreChangeUrl;
	}

	public static class HesitateInfo implements Serializable {

		public boolean activeSeller;
		public long residenceTime;
		public String interactiveButtonText;
		public List<String> interactiveInfo;
	}

	public static class ShopFlag implements Serializable {

		public String labelIcon;

		public String labelCode;

		public String labelName;
	}

	public static class ShopFeature implements Serializable {
		public String name;
		public Common common;

	}

	public static class Common implements Serializable {

		public String brief;
		public String toast;
		public String logo;
	}

	public static class PositionInfo implements Serializable {

		/**
		 * Coordinates arrive as strings and must be parsed before use. Parsing null or an empty
		 * string throws NumberFormatException.
		 */
		public String lat;
		public String lng;
		public String addressNation;
		public String addressCity;
		public String nationFlag;
		public String placeName;
	}

	public static class ShopCredit implements Serializable {

		public int creditType;

		public int creditNum;
	}

	public static class DeliveryInfo implements Serializable {

		/**
		 * Concrete ArrayList types, unlike the List fields elsewhere. Code that assigns to these
		 * fields must supply an ArrayList.
		 */
		public ArrayList<PostageInfoNew> postageInfosNew;

		public ArrayList<DeliveryService> deliveryServices;

		public DeliveryAddress deliveryAddress;

		public String deliveryTimePromise;

		public String expressFeeDesc;

		public String expressPostageDesc;

		public ChosedAddress chosedAddress;

		public boolean buyerAreaLimit;

		public boolean blockSuccess;

		public String buyerAreaLimitText;
	}

	public static class ChosedAddress implements Serializable {
		public String id;
		public String addressStr;
	}

	/**
	 * Uses int codes for each administrative level, while DeliveryAddress below holds names as
	 * strings.
	 */
	public static class BuyerAddress implements Serializable {
		public String id;
		public int province;
		public int city;
		public int area;
		public int town;
		public int country;
		public String addressStr;
		public boolean defaultChoosed;
	}

	public static class DeliveryAddress implements Serializable {
		public String province;
		public String city;
		public String nation;
	}

	public static class PostageInfoNew implements Serializable {
		public String deliveryTitle;
		public String deliveryDes;
		public List<FreePostageInfo> freePostageInfos;
	}

	public static class FreePostageInfo implements Serializable {
		public String freePostageDesc;
		public String freePostageAreaDesc;
	}

	public static class DeliveryService implements Serializable {
		public int type;
		public String name;
		public String desc;
		public ArrayList<Address> addressList;
		public ArrayList<String> services;
		public String areas;
	}

	public static class Address implements Serializable {

		public String siteName;

		public String addressDetail;

		public String businessHour;
	}

	public static class SkuProperties implements Serializable {
		/**
		 * A count sent alongside the sku list. Nothing here ties skuCount to the list's size, so
		 * the two may differ.
		 */
		public int skuCount;
		public String skuShowName;
		public List<Sku> sku;
	}

	public static class Sku implements Serializable {
		public String id;
		public String title;
	}

	public static class ItemRankInfo implements Serializable {
		/**
		 * Boxed, so a missing rank is null rather than 0.
		 */
		public Integer rank;
		public String itemRankTitle;
		public String itemRankUrl;
	}

	public static class PromotionInfo implements Serializable {
		public ArrayList<AppPromotion> appPromotionList;

		public String activityRedirectUrl;

		public List<AppPromotion> preHeatPromotionList;

		public LimitDiscountInfo limitDiscountInfo;

		public String promotionEntranceText;

		/**
		 * Integer, so null means no discount value was sent, which is distinct from a discount of
		 * 0.
		 */
		public Integer bestDiscount;

		public String bestDiscountTip;

		public ArrayList<Combo> combos;

		public List<ShareAssist> shareAssists;

		public String slideUpPromotion;

		public String slideUpPromotionUrl;

		public String slideUpPromotionTip;

		public String bigSaleRedirectUrl;
		public String bigSaleImgUrl;

		public String buyButtonUpText;
		public String buyButtonDownText;
		/**
		 * Mixes a type from the cart model package with the locally defined ForeShopCouponModel in
		 * the coupons list that follows.
		 */
		public ArrayList<UnFetchedCoupon> unFetchedCoupons;
		public ArrayList<ForeShopCouponModel> coupons;
		public InflateCoupon inflateCoupon;
	}

	public static class InflateCoupon implements Serializable {

		public String buyUrl;

		public List<String> couponTitleList;
	}

	public static class ForeShopCouponModel implements Serializable {
		public String couponId;
		public String couponUrl;
		public String shopId;
		public String retailShopId;
		public String itemShopId;
		/**
		 * Start and end are separate longs. Nothing here checks that the end is not before the
		 * start.
		 */
		public long startTimeStamp;
		public long endTimeStamp;
		public String typeName;
		/**
		 * Coupon amounts come as strings, so any comparison or arithmetic needs parsing first.
		 */
		public String reduce;
		public String full;
		public String text;
		public int status;
		public int buyerLimit;
		public int bizType;
		public String couponIconUrl;
		public int alreadyFetchedCount;
	}

	public static class ConsumerProtect implements Serializable {

		public boolean blockSuccess;

		public String blockUrl;

		public String blockImage;

		public String desc;

		public String logoUrl;

		public String ruleUrl;

		public List<BaseService> protects;

		//行业扩展模块
		public List<BaseService> baseServices;

	}

	public static class Combo implements Serializable {

		public String activityId;

		public String coverImage;

		public String title;

		public String activityUrl;

		public List<Item> items;

		/**
		 * 组合的套餐价格
		 */
		public String comboPrice;

		/**
		 * 标签
		 */
		public List<Tag> comboTags;

		/**
		 * 其他非标签运营文案
		 */
		public String promotionText;

		/**
		 * A long, while comboPrice above is a String, so the same combo carries its price in two
		 * representations.
		 */
		public long promotionPrice;
		public String packageAloneUrl;
	}


	public static class Item implements Serializable {
		public String itemId;
		public String imgUrl;
	}

	public static class Tag implements Serializable {
		public String name;
	}

	public static class AppPromotion implements Serializable {

		public String typeName;

		public String content;

		public String desc;

		/**
		 * Absolute times and remaining durations (startTimeLeft, endTimeLeft) come as separate
		 * fields. A countdown can use the remaining value without comparing it to the device
		 * clock.
		 */
		public long endTime;

		public String activityId;

		public String title;

		public long startTime;

		public String url;

		public List<PresentItem> presentItemList;

		/**
		 * promotionPrice and promotionPriceHigh together can describe a price range.
		 * promotionPriceText carries the display form separately.
		 */
		public long promotionPrice;
		public long promotionPriceHigh;
		public String promotionPriceText;
		public long discount;

		public String toolCode;
		public boolean localExposed;
		public long startTimeLeft;
		public long endTimeLeft;

		public List<ChangePurchaseItem> changePurchaseItems;
	}

	public static class ChangePurchaseItem implements Serializable {
		public String itemImg;
		public String originPrice;
		public String promotionPrice;
	}

	public static class PresentItem implements Serializable {
		public String imgUrl;

		public String itemId;

		/**
		 * A double, unlike the String and long prices elsewhere. Converting between fields needs
		 * care about each one's representation.
		 */
		public double originPrice;

		public int count;
	}

	public static class LimitDiscountInfo implements Serializable {
		public long endTime;
		public long endTimeLeft;
	}

	public static class MemberGuidance implements Serializable {

		/**
		 * mgBootType : 3
		 * mgDesc : 你触发了会员价，加入会员后预计每次可节省5.5元
		 * mgPrice : 45.5
		 * mgPriceDesc : 会员价
		 */

		public int mgBootType;
		public String mgDesc;
		/**
		 * Held as a String, for example "45.5" as in the sample above. It must be parsed before
		 * any arithmetic.
		 */
		public String mgPrice;
		public String mgPriceDesc;
		public String mgUrl;
	}

	public static class FenXiaoInfo implements Serializable {

		public boolean blockSuccess;
		public boolean is_fx;
		public String item_id;
		public String seller_id;
		public String supply_id;
		public String supply_item_id;
	}

	/**
	 * Shared by ServicePromise and ConsumerProtect lists, so a field added here shows up in both.
	 */
	public static class BaseService implements Serializable {
		public String promiseDesc;
		public String promiseUrl;
		public String wordPromiseUrl;
		public String promiseName;
		public String promiseType;
		public String promiseIcon;
		public String highlightPromiseDesc;
	}

	public static class TicketItemInfo implements Serializable {
		public String address;
		/**
		 * Times and dates arrive as strings, with no format enforced in this class.
		 */
		public String endTime;
		public String startTime;
		public String expireDate;
	}

	public static class InstalmentPayInfo implements Serializable {
		public String title;
		public String uniteMemo;
		public String uniteButtonName;
		public String uniteUrl;
		public int showSpace; //1：不保留空间，0：保留空间
	}

	public static class RiskInfo implements Serializable {
		/**
		 * Compared as a raw int. No constants for its values are defined here.
		 */
		public int riskCode;
		public String riskMsg;
	}

	public static class BuyLimitInfo implements Serializable {
		public int limitStatus;
		public String limitBarText;
		public boolean noticeSubScribed;
		public String buyButtonText;
		/**
		 * Boxed, so null means no notice time was given. Unboxing it without a check throws.
		 */
		public Long noticeTime;
		public String jumpUrl;
	}
}

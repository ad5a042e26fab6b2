/*
 * Holds one sales ticket as plain data: its identifiers, totals, separate fee and discount
 * amounts, the customer, cashier and user linked to it, and its line items as a list of
 * TicketItems. There is no logic here: each getter returns its field and each setter replaces it,
 * with no checks and no derived values. After the default constructor, every BigDecimal, String
 * and List field is null, and the numeric and boolean fields are 0 and false, so readers must
 * handle unset amounts. Lists are stored and returned by reference, so a change to a list after it
 * is set also changes the ticket.
 */
package cn.valririo.myshopv3.camera.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 与单子相关的类
 */
public class AboutTicket {
    /**
     * Separate from ticketUid; nothing in this class links the two.
     */
    private long id;
    /**
     * A long that stays 0 when never set, which cannot be told apart from a real 0.
     */
    private long ticketUid; //小票ID
    private String ticketTxtUid;//小票文字Id
    private String sn;//sn
    private String saleType;//销售类型
    private String ticketRemark;//备注
    /**
     * Kept as text, not as a date type; no format is checked here.
     */
    private String ticketDateTime;//交易时间
    /**
     * BigDecimal keeps decimal amounts exact, unlike double; callers must do arithmetic with
     * BigDecimal methods, and null means the amount was never set.
     */
    private BigDecimal totalAmount;//交易金额
    private BigDecimal customerPaidAmount;//顾客支付金额
    private BigDecimal totalOriginalPrice;//交易单元原价总金额
    private BigDecimal totalProfit;//毛利润
    private BigDecimal ticketDiscount;//折扣(小票折扣)
    private BigDecimal discountedAmount;//折扣后金额
    private BigDecimal ReverseAmount;
    /**
     * Read and written through getTotalSellAmount and setTotalSellAmount; the capital first letter
     * of the field does not change the accessor names.
     */
    private BigDecimal TotalSellAmount;

    /**
     * Its accessors are getIsCreditTicket and setIsCreditTicket, not the isX form often used for
     * boolean getters.
     */
    private boolean IsCreditTicket;
    private BigDecimal AlreadyPayAmount;
    /**
     * getReverseAmount and setReverseAmount read and write this lower-case field.
     */
    private BigDecimal reverseAmount;
    private BigDecimal returnAmount;
    /**
     * These three ints have no named values in this class, so their meaning comes from whatever
     * code fills the ticket.
     */
    private int reversed;
    private int refund;
    private int returnState;

    /**
     * Customer details are held directly as separate fields, not in a nested object.
     */
    private long customerUid;
    private String customerName;
    private String customerNumber;
    private String customerAddress;
    private String customerTel;
    private String customerCreatedUserName;

    /**
     * BigDecimal rather than int, so a fractional total such as 1.5 can be held.
     */
    private BigDecimal totoalProductNum;//购买商品单元总数量

    private String payMethod;//支付方式

    private BigDecimal extraFee;//额外费用
    private BigDecimal rounding;//四舍五入
    private BigDecimal couponFee;//优惠券费用
    private BigDecimal moneyByPointChange;//积分变换的钱

    private BigDecimal coverCharge;//餐位费用
    private BigDecimal packageFee;//打包费用
    private BigDecimal serviceFee;//服务费用
    private BigDecimal boxFee;//餐盒费用
    private BigDecimal shippingFee;//运费
    private BigDecimal taxFee;//税金
    private BigDecimal gratuity;//小费
    /**
     * The Orign fields are separate values beside packageFee, coverCharge, serviceFee and
     * shippingFee; nothing here relates them or recomputes them.
     */
    private BigDecimal PackageFeeOrign;
    private BigDecimal CoverChargeOrign;
    private BigDecimal ServiceFeeOrign;
    private BigDecimal ShippingFeeOrign;
    private String cashier;
    /**
     * Cashier name, uid and job number are set independently and are not checked against each
     * other.
     */
    private long cashierUid;
    private String cashierJobNumber;
    /**
     * Stays 0 when never set.
     */
    private int PeopleNum;//人数

    private String userName;
    private String userNumber;
    /**
     * A long here, while TicketItems keeps userId as an int.
     */
    private long userId;

    private BigDecimal ShoppingCardUseGiftBalance;//购物卡所用的赠送余额
    private boolean IsToWholesaleRetailOrder;

    private boolean IsWebOrder;
    /**
     * Held beside IsWebOrder; the class does not require this number when the flag is true.
     */
    private String webOrderNo;

    /**
     * Null until setTicketItems is called, and nothing checks that the item totals add up to
     * totalAmount.
     */
    private List<TicketItems> ticketItems;//单品
    private List<String> ticketImages;

    private BigDecimal UsedGiftMoney;

    /**
     * Ticket-level list, separate from the guiderNames list that each TicketItems entry carries.
     */
    private List<String> GuiderNames;  //导购名称

    /**
     * Getters come first in alphabetical order, then setters; each one returns or replaces its
     * field directly.
     */
    public BigDecimal getAlreadyPayAmount() {
        return AlreadyPayAmount;
    }

    public BigDecimal getBoxFee() {
        return boxFee;
    }

    public String getCashier() {
        return cashier;
    }

    public String getCashierJobNumber() {
        return cashierJobNumber;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public BigDecimal getCouponFee() {
        return couponFee;
    }

    public BigDecimal getCoverCharge() {
        return coverCharge;
    }

    public BigDecimal getCoverChargeOrign() {
        return CoverChargeOrign;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerCreatedUserName() {
        return customerCreatedUserName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public BigDecimal getCustomerPaidAmount() {
        return customerPaidAmount;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public BigDecimal getDiscountedAmount() {
        return discountedAmount;
    }

    public BigDecimal getExtraFee() {
        return extraFee;
    }

    public BigDecimal getGratuity() {
        return gratuity;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this ticket.
     */
    public List<String> getGuiderNames() {
        return GuiderNames;
    }

    public long getId() {
        return id;
    }

    public boolean getIsCreditTicket() {
        return IsCreditTicket;
    }

    public boolean getIsToWholesaleRetailOrder() {
        return IsToWholesaleRetailOrder;
    }

    public boolean getIsWebOrder() {
        return IsWebOrder;
    }

    public BigDecimal getMoneyByPointChange() {
        return moneyByPointChange;
    }

    public BigDecimal getPackageFee() {
        return packageFee;
    }

    public BigDecimal getPackageFeeOrign() {
        return PackageFeeOrign;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public int getPeopleNum() {
        return PeopleNum;
    }

    public int getRefund() {
        return refund;
    }

    public BigDecimal getReturnAmount() {
        return returnAmount;
    }

    public int getReturnState() {
        return returnState;
    }

    public BigDecimal getReverseAmount() {
        return reverseAmount;
    }

    public int getReversed() {
        return reversed;
    }

    public BigDecimal getRounding() {
        return rounding;
    }

    public String getSaleType() {
        return saleType;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public BigDecimal getServiceFeeOrign() {
        return ServiceFeeOrign;
    }

    public BigDecimal getShippingFee() {
        return shippingFee;
    }

    public BigDecimal getShippingFeeOrign() {
        return ShippingFeeOrign;
    }

    public BigDecimal getShoppingCardUseGiftBalance() {
        return ShoppingCardUseGiftBalance;
    }

    public String getSn() {
        return sn;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public String getTicketDateTime() {
        return ticketDateTime;
    }

    public BigDecimal getTicketDiscount() {
        return ticketDiscount;
    }

    public List<String> getTicketImages() {
        return ticketImages;
    }

    /**
     * The same list instance that was passed to setTicketItems, or null.
     */
    public List<TicketItems> getTicketItems() {
        return ticketItems;
    }

    public String getTicketRemark() {
        return ticketRemark;
    }

    public String getTicketTxtUid() {
        return ticketTxtUid;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    /**
     * May be null if never set, so callers should check before doing arithmetic with it.
     */
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getTotalOriginalPrice() {
        return totalOriginalPrice;
    }

    public BigDecimal getTotalProfit() {
        return totalProfit;
    }

    public BigDecimal getTotalSellAmount() {
        return TotalSellAmount;
    }

    /**
     * The getter keeps the field's spelling, so it is getTotoalProductNum.
     */
    public BigDecimal getTotoalProductNum() {
        return totoalProductNum;
    }

    public BigDecimal getUsedGiftMoney() {
        return UsedGiftMoney;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    /**
     * Setters accept null, amounts included, and never check sign or scale.
     */
    public void setAlreadyPayAmount(BigDecimal alreadyPayAmount) {
        AlreadyPayAmount = alreadyPayAmount;
    }

    public void setBoxFee(BigDecimal boxFee) {
        this.boxFee = boxFee;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public void setCashierJobNumber(String cashierJobNumber) {
        this.cashierJobNumber = cashierJobNumber;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public void setCouponFee(BigDecimal couponFee) {
        this.couponFee = couponFee;
    }

    public void setCoverCharge(BigDecimal coverCharge) {
        this.coverCharge = coverCharge;
    }

    public void setCoverChargeOrign(BigDecimal coverChargeOrign) {
        CoverChargeOrign = coverChargeOrign;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setCustomerCreatedUserName(String customerCreatedUserName) {
        this.customerCreatedUserName = customerCreatedUserName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setCustomerPaidAmount(BigDecimal customerPaidAmount) {
        this.customerPaidAmount = customerPaidAmount;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public void setDiscountedAmount(BigDecimal discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    public void setExtraFee(BigDecimal extraFee) {
        this.extraFee = extraFee;
    }

    public void setGratuity(BigDecimal gratuity) {
        this.gratuity = gratuity;
    }

    /**
     * Keeps the caller's list instance; no copy is made.
     */
    public void setGuiderNames(List<String> guiderNames) {
        GuiderNames = guiderNames;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsCreditTicket(boolean isCreditTicket) {
        IsCreditTicket = isCreditTicket;
    }

    public void setIsToWholesaleRetailOrder(boolean isToWholesaleRetailOrder) {
        IsToWholesaleRetailOrder = isToWholesaleRetailOrder;
    }

    public void setIsWebOrder(boolean isWebOrder) {
        IsWebOrder = isWebOrder;
    }

    public void setMoneyByPointChange(BigDecimal moneyByPointChange) {
        this.moneyByPointChange = moneyByPointChange;
    }

    public void setPackageFee(BigDecimal packageFee) {
        this.packageFee = packageFee;
    }

    public void setPackageFeeOrign(BigDecimal packageFeeOrign) {
        PackageFeeOrign = packageFeeOrign;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPeopleNum(int peopleNum) {
        PeopleNum = peopleNum;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public void setReturnAmount(BigDecimal returnAmount) {
        this.returnAmount = returnAmount;
    }

    public void setReturnState(int returnState) {
        this.returnState = returnState;
    }

    public void setReverseAmount(BigDecimal reverseAmount) {
        this.reverseAmount = reverseAmount;
    }

    public void setReversed(int reversed) {
        this.reversed = reversed;
    }

    public void setRounding(BigDecimal rounding) {
        this.rounding = rounding;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setServiceFeeOrign(BigDecimal serviceFeeOrign) {
        ServiceFeeOrign = serviceFeeOrign;
    }

    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setShippingFeeOrign(BigDecimal shippingFeeOrign) {
        ShippingFeeOrign = shippingFeeOrign;
    }

    public void setShoppingCardUseGiftBalance(BigDecimal shoppingCardUseGiftBalance) {
        ShoppingCardUseGiftBalance = shoppingCardUseGiftBalance;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public void setTicketDateTime(String ticketDateTime) {
        this.ticketDateTime = ticketDateTime;
    }

    public void setTicketDiscount(BigDecimal ticketDiscount) {
        this.ticketDiscount = ticketDiscount;
    }

    public void setTicketImages(List<String> ticketImages) {
        this.ticketImages = ticketImages;
    }

    /**
     * Stores the reference, so items added to that list later also appear in the ticket.
     */
    public void setTicketItems(List<TicketItems> ticketItems) {
        this.ticketItems = ticketItems;
    }

    public void setTicketRemark(String ticketRemark) {
        this.ticketRemark = ticketRemark;
    }

    public void setTicketTxtUid(String ticketTxtUid) {
        this.ticketTxtUid = ticketTxtUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalOriginalPrice(BigDecimal totalOriginalPrice) {
        this.totalOriginalPrice = totalOriginalPrice;
    }

    public void setTotalProfit(BigDecimal totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTotalSellAmount(BigDecimal totalSellAmount) {
        TotalSellAmount = totalSellAmount;
    }

    public void setTotoalProductNum(BigDecimal totoalProductNum) {
        this.totoalProductNum = totoalProductNum;
    }

    public void setUsedGiftMoney(BigDecimal usedGiftMoney) {
        UsedGiftMoney = usedGiftMoney;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

}

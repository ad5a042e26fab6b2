/*
 * Holds one line of a ticket as plain data: product identity, display name and attributes,
 * quantity, several price and amount values, and the guide names for that line. Getters and
 * setters only read and write their fields, with no checks or computation, so totalAmount is not
 * derived from quantity and sellPrice here. Object fields stay null and numbers stay 0 until a
 * setter runs. Lists are kept and returned by reference.
 */
package cn.valririo.myshopv3.camera.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 与单子的单品相关的类
 */
public class TicketItems {

    /**
     * id, productId and productUid are three separate longs, and none is derived from another.
     */
    private long id;

    private long productId;

    private long productUid;
    private String productImageUrl;
    private String productBarcode;
    private String productPinYin;
    private String name;
    private String productAttribute1;
    private String productAttribute2;
    private String productAttribute4;
    private String productAttribute6;
    private String attributeName; //名字
    /**
     * An int, unlike the String attributes above, and 0 when never set.
     */
    private int attributeValue;
    private BigDecimal quantity;//数量
    private BigDecimal buyPrice;//打折前的单价（门市价)
    private BigDecimal sellPrice;//单价（如果有管理员折扣,则是折扣后的价格）
    /**
     * Stored exactly as set: quantity 2 at sellPrice 5.00 gives 10.00 only if the caller sets it
     * that way.
     */
    private BigDecimal totalAmount;//总金额（如果有管理员折扣,则是折扣后的价格）
    private BigDecimal originalPrice;//原价的金额
    private BigDecimal totalProfit;//毛利润
    /**
     * An int here, while AboutTicket keeps userId as a long, so a larger id from there does not
     * fit here.
     */
    private int userId;
    private int DiscountType;
    /**
     * Separate from buyPrice; nothing links the two.
     */
    private BigDecimal ItemBuyPrice;
    /**
     * The flag and SellAmount are set independently, so a true flag does not guarantee that
     * SellAmount is non-null.
     */
    private boolean HasSellAmount;
    private BigDecimal SellAmount;

    /**
     * Guide names for this line, distinct from the ticket-level GuiderNames in AboutTicket.
     */
    private List<String> guiderNames;

    public String getAttributeName() {
        return attributeName;
    }

    public int getAttributeValue() {
        return attributeValue;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public int getDiscountType() {
        return DiscountType;
    }

    /**
     * Returns the stored list itself, or null if never set.
     */
    public List<String> getGuiderNames() {
        return guiderNames;
    }

    /**
     * Named getHasSellAmount, not isHasSellAmount.
     */
    public boolean getHasSellAmount() {
        return HasSellAmount;
    }

    public long getId() {
        return id;
    }

    public BigDecimal getItemBuyPrice() {
        return ItemBuyPrice;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public String getProductAttribute1() {
        return productAttribute1;
    }

    public String getProductAttribute2() {
        return productAttribute2;
    }

    public String getProductAttribute4() {
        return productAttribute4;
    }

    public String getProductAttribute6() {
        return productAttribute6;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductPinYin() {
        return productPinYin;
    }

    public long getProductUid() {
        return productUid;
    }

    /**
     * BigDecimal allows fractional quantities, such as 0.5 of a weighed product.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public BigDecimal getSellAmount() {
        return SellAmount;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getTotalProfit() {
        return totalProfit;
    }

    public int getUserId() {
        return userId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAttributeValue(int attributeValue) {
        this.attributeValue = attributeValue;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setDiscountType(int discountType) {
        DiscountType = discountType;
    }

    /**
     * Keeps the caller's list instance; later edits to it show through here.
     */
    public void setGuiderNames(List<String> guiderNames) {
        this.guiderNames = guiderNames;
    }

    public void setHasSellAmount(boolean hasSellAmount) {
        HasSellAmount = hasSellAmount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemBuyPrice(BigDecimal itemBuyPrice) {
        ItemBuyPrice = itemBuyPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductAttribute1(String productAttribute1) {
        this.productAttribute1 = productAttribute1;
    }

    public void setProductAttribute2(String productAttribute2) {
        this.productAttribute2 = productAttribute2;
    }

    public void setProductAttribute4(String productAttribute4) {
        this.productAttribute4 = productAttribute4;
    }

    public void setProductAttribute6(String productAttribute6) {
        this.productAttribute6 = productAttribute6;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public void setProductPinYin(String productPinYin) {
        this.productPinYin = productPinYin;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setSellAmount(BigDecimal sellAmount) {
        SellAmount = sellAmount;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalProfit(BigDecimal totalProfit) {
        this.totalProfit = totalProfit;
    }

    /**
     * Takes an int, matching the field, so a larger id cannot be stored.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

}

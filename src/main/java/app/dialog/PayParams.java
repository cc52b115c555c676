/*
 * Holds the fields of a payment request or result as public mutable fields and converts between
 * them and a flat string map. The map constructor sends each recognised key to its typed setter,
 * parsing numbers as it goes, and keeps any other key in extras. toMap goes the other way: it
 * writes every named field under a fixed key, then copies extras over them. setFromPayResult pulls
 * pay type and attribute from a BasePayAgent, and setResultCode can overwrite resultMessage, so
 * the order of calls matters.
 */
package app.dialog;

import com.pay.flow.BasePayAgent;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class PayParams {

    public int apiVersion = 1;
    public int payType = 0;
    /**
     * Only setFromPayResult changes this, and the map constructor has no key for it, so an
     * instance built from a map keeps -1.
     */
    public int payAttribute = -1;
    public String merchantName = "";
    public int timeout = 0;
    public String notifyUrl = "";
    public String orderNo = "";
    /**
     * Starts at -4, a code for which setResultCode sets no message.
     */
    public int resultCode = -4;
    public String productName = "";
    public String resultMessage = "";
    public String extraData = "";
    public int channelId = 0;
    public float amount = 0.0F;
    /**
     * Defaults to 1.0 rather than zero.
     */
    public float exchangeRate = 1.0F;
    public String subject = "";
    public String signature = "";
    /**
     * Holds keys the map constructor does not recognise. toMap writes these after the named
     * fields, so an extra under the same key as a field replaces that field in the output.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

    public PayParams() {
    }

    public PayParams(HashMap<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or value are dropped without notice.
            if (key != null && value != null) {
                if (key.equals(StringDecoder.decode(new byte[]{}, 174))) {
                    setSignature(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 93))) {
                    setProductName(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 169))) {
                    // HashMap iteration order is unspecified. If the map holds both a result code
                    // of -1, -2 or -3 and a result message, whichever entry is applied last
                    // decides resultMessage.
                    setResultMessage(value);
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 164))) {
                    // Integer.parseInt throws NumberFormatException on non-numeric text. Nothing
                    // here catches it, so one bad numeric entry aborts the whole construction.
                    setResultCode(Integer.parseInt(value));
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 8))) {
                    setNotifyUrl(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 37))) {
                    setOrderNo(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 7))) {
                    setPayType(Integer.parseInt(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 221))) {
                    setChannelId(Integer.parseInt(value));
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 148))) {
                    // Float.parseFloat likewise throws on malformed text, and the exception
                    // propagates out of the constructor.
                    setAmount(Float.parseFloat(value));
                } else if (key.equals(StringDecoder2.decode(new byte[]{}, 225))) {
                    setSubject(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 61))) {
                    setMerchantName(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 6))) {
                    setExchangeRate(Float.parseFloat(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 168))) {
                    setExtraData(value);
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 241))) {
                    setTimeout(Integer.parseInt(value));
                } else if (key.equals(StringDecoder.decode(new byte[]{}, 79))) {
                    setApiVersion(Integer.parseInt(value));
                } else {
                    // unrecognised keys are kept as extras
                    putExtra(key, value);
                }
            }
        }
    }

    public static HashMap<String, String> toMap(final PayParams params) {
        // An anonymous HashMap subclass whose initializer block fills the fixed keys from the
        // captured final params reference.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(StringDecoder2.decode(new byte[]{}, 110), String.valueOf(params.getApiVersion()));
                put(StringDecoder.decode(new byte[]{}, 182), String.valueOf(params.getPayType()));
                put(StringDecoder.decode(new byte[]{}, 126), String.valueOf(params.getPayAttribute()));
                // String.valueOf turns a null String field into the text "null". Entries put
                // without it, such as orderNo, productName, subject and signature, keep a real
                // null value in the map.
                put(StringDecoder2.decode(new byte[]{}, 33), String.valueOf(params.getMerchantName()));
                put(StringDecoder.decode(new byte[]{}, 166), String.valueOf(params.getTimeout()));
                put(StringDecoder.decode(new byte[]{}, 22), String.valueOf(params.getNotifyUrl()));
                put(StringDecoder2.decode(new byte[]{}, 190), params.getOrderNo());
                put(StringDecoder.decode(new byte[]{}, 168), String.valueOf(params.getResultCode()));
                put(StringDecoder.decode(new byte[]{}, 108), params.getProductName());
                put(StringDecoder2.decode(new byte[]{}, 148), String.valueOf(params.getResultMessage()));
                put(StringDecoder.decode(new byte[]{}, 152), params.getExtraData());
                put(StringDecoder2.decode(new byte[]{}, 142), String.valueOf(params.getChannelId()));
                put(StringDecoder2.decode(new byte[]{}, 233), String.valueOf(params.getAmount()));
                put(StringDecoder2.decode(new byte[]{}, 32), String.valueOf(params.getExchangeRate()));
                put(StringDecoder2.decode(new byte[]{}, 121), params.getSubject());
                put(StringDecoder.decode(new byte[]{}, 190), params.getSignature());
            }
        };
        // Runs after the fixed keys are in place, so each extra that passes the check overwrites
        // any field entry that uses the same key.
        for (Map.Entry<String, String> entry : params.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Skips null or empty keys and null values, which putExtra would otherwise have
            // stored.
            if (key != null && !key.equals("") && value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Returns the live map, not a copy, so callers that modify it change what toMap later emits.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Stores null or empty names and values as given; toMap leaves them out of its output.
     */
    public void putExtra(String name, String value) {
        this.extras.put(name, value);
    }

    /**
     * Copies only pay type and attribute from the agent. This is the only method in the class that
     * sets payAttribute.
     */
    public void setFromPayResult(BasePayAgent basePayAgent) {
        this.payType = basePayAgent.getPayType();
        this.payAttribute = basePayAgent.getPayAttribute();
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductName(String productName) {
        // Null is normalised to an empty string, unlike setSubject, setOrderNo or setMerchantName,
        // which store null as is.
        this.productName = productName == null ? "" : productName;
    }

    public void setExtraData(String extraData) {
        // Same null-to-empty rule as productName, so toMap never emits null for this field.
        this.extraData = extraData == null ? "" : extraData;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getPayType() {
        return payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getChannelId() {
        return channelId;
    }

    public float getAmount() {
        return amount;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public String getSubject() {
        return subject;
    }

    public String getSignature() {
        return signature;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getResultCode() {
        return resultCode;
    }

    // known error codes also set a matching result message
    public void setResultCode(int resultCode) {
        // The code is stored first, so it is kept whatever the switch below does.
        this.resultCode = resultCode;

        // Codes -1, -2 and -3 each replace resultMessage with a fixed text. Any other code, such
        // as 0 or the default -4, leaves the current message untouched.
        switch (resultCode) {
            case -1: resultMessage = StringDecoder2.decode(new byte[]{}, 2); break;
            case -2: resultMessage = StringDecoder.decode(new byte[]{}, 252); break;
            case -3: resultMessage = StringDecoder2.decode(new byte[]{}, 155); break;
        }
    }

    public void setResultMessage(String resultMessage) {
        // Null becomes an empty string. Calling this after setResultCode replaces any message that
        // call set.
        this.resultMessage = resultMessage == null ? "" : resultMessage;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}

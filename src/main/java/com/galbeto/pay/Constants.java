package com.galbeto.pay;

import com.galbeto.pay.model.PayChannel;

/**
 * The SE (phone wallet) pay channels by the type code that UnionPay's SE query answers.
 */
public class Constants {

    public static PayChannel getChannelByCode(String seType) {
        String name;
        if ("02".equals(seType)) {
            name = "Samsung Pay";
        } else if ("04".equals(seType)) {
            name = "Huawei Pay";
        } else if ("25".equals(seType)) {
            name = "Mi Pay";
        } else if ("27".equals(seType)) {
            name = "Meizu Pay";
        } else {
            name = "SE Pay";
        }
        return new PayChannel(seType, name, true, true);
    }
}

package com.ds.sm.wechatpay;

import com.ds.sm.entity.PtrainerGroupQuest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The type of the account details list.
 */
class AccountListType extends TypeToken<ArrayList<PtrainerGroupQuest>> {
    AccountListType(DetailedAccountActivity activity) {
    }
}

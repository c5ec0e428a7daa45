package com.galvovex.xijiang.memberCenter.beans;

import java.io.Serializable;

public class AccountBaseInfo {

    /** The member's interactions, handed to MyInteractionActivity. */
    public static class InteractionEntity implements Serializable {
    }
}

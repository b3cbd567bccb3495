/*
 * Holds one animator resource id in a static, reassignable field.
 */
package com.zenvario.spider;

public abstract class AnimatorIds {
    public static int animatorId = R.animator.animator;
}

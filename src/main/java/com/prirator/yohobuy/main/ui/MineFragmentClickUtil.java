/*
 * Class declaration with no fields or methods, so it holds no state.
 */
package com.prirator.yohobuy.main.ui;

public class MineFragmentClickUtil {
}

/*
 * Lists the four screen edges a drawer can be attached to.
 */
package com.quaravel.app.customview.menudrawer;

/**
 * 抽屉的位置
 */
public enum Position {
	LEFT,TOP,RIGHT,BOTTOM
}

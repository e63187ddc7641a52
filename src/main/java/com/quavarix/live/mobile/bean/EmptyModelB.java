/*
 * A class with no fields or methods, so only its type carries meaning.
 */
package com.quavarix.live.mobile.bean;

public class EmptyModelB {

}

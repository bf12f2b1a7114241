/*
 * Declares an empty public class: no constants, fields or methods are defined.
 */
package com.example.luneng.base;

public class Constants {

}

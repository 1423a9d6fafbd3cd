/*
 * Empty class with no fields or methods.
 */
package com.obvanix.pd.config;

public class PDLoginType {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvonia.fragment;

public class AskFragmentNew {}

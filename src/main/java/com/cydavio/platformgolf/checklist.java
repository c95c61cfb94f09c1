/*
 * Declares an empty public class with no members.
 */
package com.cydavio.platformgolf;

public class checklist {}

/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.ixrevo.bean;

public class DirectionDot {
}

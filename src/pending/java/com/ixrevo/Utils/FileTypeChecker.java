package com.ixrevo.Utils;

import app.config.Constants;

import java.util.Arrays;
import java.util.List;

/**
 * Membership tests against the arrays in Constants.TypeIdGroups.
 */
public class FileTypeChecker {

    /**
     * Arrays.asList wraps the array, so each check is a linear scan using equals. null matches
     * only if the array contains null.
     */
    private static boolean contains2(String[] array, String resourceType){
        List list = Arrays.asList(array);
        return list.contains(resourceType);
    }

    public static boolean isInIdGroupP(String resourceType) {
        return contains2(Constants.TypeIdGroups.idGroupP, resourceType);
    }

    /**
     * True if the value is in group A or group C.
     */
    public static boolean isInIdGroupAOrC(String resourceType) {
        return isInIdGroupA(resourceType) || isInIdGroupC(resourceType);
    }

    public static boolean isInIdGroupB(String resourceType) {
        return contains2(Constants.TypeIdGroups.idGroupB, resourceType);
    }

    public static boolean isInIdGroupG(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupG, resourceType);
    }

    public static boolean isInIdGroupF(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupF, resourceType);
    }

    public static boolean isInIdGroupC(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupC, resourceType);
    }

    public static boolean isInIdGroupE(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupE, resourceType);
    }

    public static boolean isInIdGroupA(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupA, resourceType);
    }

    public static boolean isInIdGroupM(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupM, resourceType);
    }

    public static boolean isInIdGroupD(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupD, resourceType);
    }

    public static boolean isInIdGroupL(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupL, resourceType);
    }

    public static boolean isInIdGroupJ(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupJ, resourceType);
    }

    public static boolean isInIdGroupO(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupO, resourceType);
    }

    public static boolean isInIdGroupK(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupK, resourceType);
    }

    public static boolean isInIdGroupH(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupH, resourceType);
    }

    /**
     * True if the value is in group E or group F.
     */
    public static boolean isInIdGroupEOrF(String resourceType){
        return isInIdGroupE(resourceType) || isInIdGroupF(resourceType);
    }

    public static boolean isInIdGroupI(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupI, resourceType);
    }

    public static boolean isInIdGroupQ(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupQ, resourceType);
    }

    public static boolean isInIdGroupS(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupS, resourceType);
    }

    public static boolean isInIdGroupR(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupR, resourceType);
    }

    public static boolean isInIdGroupN(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupN, resourceType);
    }

    public static boolean isInIdGroupT(String resourceType){
        return contains2(Constants.TypeIdGroups.idGroupT, resourceType);
    }
}

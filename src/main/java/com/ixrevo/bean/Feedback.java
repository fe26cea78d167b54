/*
 * Pairs a question string with an answer_url string, both public.
 */
package com.ixrevo.bean;

public class Feedback {

    public String question;
    public String answer_url;
}

package com.raldator.poems.bean;

/**
 * One poem as read from assets/poems.json.
 */
public class Poems {
    public String title;
    public String dynasty;
    public String author;
    public String content;
}

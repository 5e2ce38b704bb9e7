package com.cyralin.eastfirst.business.newstopic.bean;

import java.io.Serializable;

/**
 * A block of a news topic page handed to NewsTopicView beside the news list: the topic's title
 * block or its ad block. No caller reads a field of it.
 */
public class NewsTopicObjectInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}

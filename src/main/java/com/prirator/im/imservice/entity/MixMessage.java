/*
 * Declares a MessageEntity subclass with no members of its own.
 */
package com.prirator.im.imservice.entity;

import com.prirator.im.DB.entity.MessageEntity;

public class MixMessage extends MessageEntity {
}

/*
 * Declares a class with no fields or methods and no superclass besides Object.
 */
package com.prirator.im.imservice.entity;

public class MsgAnalyzeEngine {
}

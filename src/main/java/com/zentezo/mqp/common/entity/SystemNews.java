/*
 * Adds no fields of its own and carries only what Entity defines, such as paging and the message.
 */
package com.zentezo.mqp.common.entity;

public class SystemNews extends Entity {
}

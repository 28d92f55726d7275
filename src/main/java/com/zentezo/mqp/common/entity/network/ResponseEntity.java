/*
 * Generic response made of a RespondHead plus a body; the type parameter named Entity hides the
 * Entity class inside this file.
 */
package com.zentezo.mqp.common.entity.network;

import com.zentezo.mqp.common.entity.RespondHead;

public class ResponseEntity<Entity> {
    public RespondHead head;

    public Entity body;

}

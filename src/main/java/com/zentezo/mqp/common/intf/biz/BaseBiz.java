/*
 * Generic create, read, update and delete contract over Entity subclasses, plus cancel, which
 * BaseNetBiz implements by aborting its HTTP client.
 */
package com.zentezo.mqp.common.intf.biz;

import com.zentezo.mqp.common.entity.Entity;

import java.util.List;

public interface BaseBiz<E extends Entity> {

    public void add(E entity);

    public void delete(E entity);

    public void modify(E entity);

    public E get(E entity);

    public List<E> getList(E entity);
    
    public void cancel();
    

}

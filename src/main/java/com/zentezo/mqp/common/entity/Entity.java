/*
 * Base for every request and response entity here, carrying paging fields, an id, and a result
 * code and message.
 */
package com.zentezo.mqp.common.entity;

public class Entity {
    // 页码
    public Integer curPage;
    public Integer pageSize;
    public Integer totalSize;
    public Integer id;
    public Integer rcode;
    public String msg;

    public void initPageParam() {
        pageSize = 30; // 默认设置30条,可根据页面需求进行调整
        curPage = 1; // 默认设置第一页，可根据页面需求进行调整
    }

    /**
     * Returns true only when all three paging fields are set and rows remain past the current
     * page; for example, totalSize 61, curPage 2 and pageSize 30 gives 61 > 60, so true.
     */
    public boolean hasNextPage() {

        if (totalSize == null || curPage == null || pageSize == null) {
            return false;
        }
        return totalSize > curPage * pageSize;
    }
}

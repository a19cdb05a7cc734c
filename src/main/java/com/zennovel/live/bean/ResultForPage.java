package com.zennovel.live.bean;

import java.util.List;

/**
 * A reply that carries one page of a list: {code, totalPage, response: [T...]}.
 */
public class ResultForPage<T> extends BaseResult {

    private int totalPage;
    private List<T> response;

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getResponse() {
        return response;
    }
}

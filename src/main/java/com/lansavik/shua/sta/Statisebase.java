/*
 * Storage contract for queued statistics records: add, delete, and list.
 */
package com.lansavik.shua.sta;

import java.util.List;

public interface Statisebase {

    void addStatise(Statise st);

    void deleteStatise(long id);

    void deleteStatistics(List<Long> ids);

    List<Statise> getStatistics();
}

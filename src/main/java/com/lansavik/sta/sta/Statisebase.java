/*
 * Storage contract for pending statistics records, implemented by DefaultStatisbase and used by
 * StatiseController.
 */
package com.lansavik.sta.sta;

import java.util.List;

public interface Statisebase {

    void addStatise(Statise st);

    void deleteStatise(long id);

    void deleteStatistics(List<Long> lst);

    List<Statise> getStatistics();

}

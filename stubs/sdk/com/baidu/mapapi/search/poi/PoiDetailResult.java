/* Stand-in for the Baidu map SDK (map search server): a place's details; this stand-in sends none. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

/*
 * Package-private data source contract that adds nothing to ProphetApi's members.
 */
package com.valdavel.prophet.data;

import com.valdavel.prophet.data.network.ProphetApi;

interface ProphetDataSources extends ProphetApi{
}

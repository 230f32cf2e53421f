// Replacement of the host app's RightsInterests bean: member rights carried in the item response.
package com.jalnelix.android.wdb.business.common.bean;

import java.io.Serializable;

public class RightsInterests implements Serializable {
}

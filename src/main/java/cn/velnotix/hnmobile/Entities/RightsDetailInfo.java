package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

/**
 * The parsed form of RightsInfo.rights. No screen reads a right yet, so it keeps no fields.
 */
public class RightsDetailInfo implements Serializable {
}

package net.cylalix.app.eyu.recast.module.resource.bean;

/**
 * New files found on the phone since the last look (kept by the personal-space page).
 */
public class ScanNewResourcesResult {
}

// Stand-in for the Umeng update SDK (com.umeng.update.UpdateResponse): the details of a found update.
// The stand-in's check never finds one, so none is ever made.
package com.umeng.update;

public class UpdateResponse {
}

/*
 * Holds one feedback entry whose fkdata field carries its list of nested Reply records.
 */
package com.welvovel.base.bean

data class FeedbackBean(var id:String, var uid: String, var content: String, var update_time: String,
                        var name: String, var fkdata: List<Reply>
                        )
{
    /**
     * Every reply field is a plain string, status and delmark included.
     */
    data class Reply(var sid: String, var uid: String, var rsid: String, var sendid: String,
                     var aid: String, var pid: String, var lyid: String, var type: String,
                     var status: String, var delmark: String, var content: String)
}

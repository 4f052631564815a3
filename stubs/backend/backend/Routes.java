package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's server (which cannot be had here): its one table of routes. Each row maps
 * a route of the app's API interfaces (verb, path template as declared) to an operation of Backend
 * on a kind of record in the Store, with the operation's options:
 * <ul>
 * <li>list: the kind's records that pass the path's filters (centre, room, child, date, ... by
 *     their names), paged by skip/limit; options field=value ("@" the caller's id, "@children" the
 *     caller's children, "{param}" a path param, "!field" must not hold it), pluck=field (texts),
 *     mine=f:g (whether the caller's id is in the array f, answered under g: a notification read by the caller),
 *     week=param (that date param is a week's first day), rows=kind[:store|:attending] (a room's
 *     day: a row for each child, its record or one made, kept or marked attending; a child is listed by the
 *     room their record of the day holds, where it holds one).
 *     group=f: the records by their field f, each group after a header row of its own (a child's sleep checks under the child).
 *     when=param:word:filter: that filter (field=value, several joined by &) only while the path param is that word; its other texts are searched for in the record.
 * <li>one: the last record that passes (or {}); get: by the id in a path param (id=param), or
 *     that record's array field alone (field=name), its id also under idas=f; compose: an object of fields read from several
 *     kinds (field=kind:mode:filter;...).
 * <li>insert, update (by Id, {id}, idfield or key=fields; else adds), delete (by those too): the body's wrapper
 *     fields in lower case; result=the answer's result; an insert's as=a:b+c:d stores field a under
 *     b, idas=f keeps the body's Id under f, wraps=w:k: a body wrapping w is an update of the record of kind k its Id
 *     names instead (a child's picture sent to media/post), and its other options field=value are fields each new
 *     record gets (value "@name": the caller's name); as= and dates=a+b (date texts kept as dates) hold for update too; lists=a:b (a
 *     text of items joined by "," kept as the array b; a third part names another separator) too;
 *     booleans=a+b (the "yes"/"no" texts of a and b kept as booleans) too;
 *     update's item=Day:Id: the fields go on the entry of the array the Day text names whose id field holds Id;
 *     update's entries=Text:f:a{Name}b: each item of the comma-joined Text is an entry {f: item} of the array a{Name}b (Name: the request's text);
 *     update's move=BoardId: a card drag (the cards of List1..List4 filed under the board's lists);
 *     time=f:in|out stores the time in f (else now) as the in or the out field
 *     (by the action= field's text, else out once in is set), entry=f:g[:h] adds a request holding g
 *     as an entry of the array f (g kept under h); holders=f:Name:value keeps the caller in the array f while the
 *     request's Name is value (a book's borrowers); set=f:v+g:w are fields an update
 *     writes too (true/false as booleans; id "all": every record of the centre; with stamp=a:b:c only
 *     a request holding a writes them, and adds an entry of array b: a's text under c, the time); missing=r answers r
 *     for a record that is not there, adding none; dates= keeps no empty text; update's now=a:b: the time under a
 *     when the request holds b and gives no a; update's many=A:f+B:g: each place i of the request's arrays A and B
 *     is a write of its own, A's i-th text under f and B's under g. An insert's copy=a:b keeps
 *     field a also under b, now=a the insert's time under a. join= and records= keep arrays and
 *     comma-joined texts as the app reads them back (Backend.shape). from=kind, date=f and times=a[:b]
 *     fill a new record's child name and room, its day, and a time of day sent as text kept as a date.
 * <li>append/pull: an entry in an array field of a record (comments; by=f: one entry per caller,
 *     their id under f; within=g: of an entry of g, a comment's likes; entryid=f: its id also under f;
 *     pull's match=f: the entry whose f is the request's entry= text, in the record its Id names); toggle: the caller's id in
 *     an array field (likes, reads;
 *     all=a&b: the id "all" (or any request, on a route with no idfield=) names each record of the caller's centre that
 *     passes the filters a, b, as list's options, and not yet holding the caller's entry;
 *     field=@Name[:a+b]: the array the request's Name text names, the caller left out of a, b); who=f:g (append,
 *     toggle): the caller's id under f and name under g (toggle's at=h: the time under h); result=# the toggled count; status: today's
 *     status record of a person (check-in/out; keep=Field: the person's record keeps that text;
 *     many=ids, or the key's ids joined by commas; date=f its day; parentwords=a:b+... a parent's
 *     request answered b for a; says=f: the answer's f tells who is now in or out; rooms=f:kind: a request
 *     naming a room in f is a status of that kind, for a person in this kind's record today;
 *     set= as update's, copy=a:b as insert's where the request sends no b; time=a|b: the time of day under a, or b for out);
 *     today=field: that date field is today; days=n: dateadded is within the last n days.
 * <li>login, pin, forgot, password, books, limit, untagged, board: the special ones. open=... : a write the app sends
 *     without a token (the visitor kiosk).
 * </ul>
 */
public final class Routes {
    /** verb, path, op, kind, options. */
    static final String[][] TABLE = {
        // sign-in and accounts
        {"POST", "users/login", "login", "users", ""},
        {"POST", "users/loginwithpin", "pin", "users", ""},
        {"POST", "users/forgotpassword", "forgot", "users", ""},
        {"POST", "users/password/update", "password", "users", ""},
        {"POST", "users/info/update", "update", "users", "idfield=UserId,result=updated"},
        {"GET", "users/get/{centreId}/{uid}/{tkn}", "list", "users", ""},
        {"GET", "users/get/{centreId}/{tkn}", "list", "users", ""},
        {"GET", "users/profile/{centreId}/{uid}/{tkn}", "list", "users", "_id=@"},
        {"POST", "parents/device/register", "update", "devices", "key=onesignalplayerid,result=added"},
        {"POST", "parents/device/signin", "status", "devicesessions", "key=userid,value=in,result=signed_in,outresult=signed_out,already=signed_in_already"},
        {"POST", "parents/device/signout", "status", "devicesessions", "key=userid,value=out,result=signed_in,outresult=signed_out,already=signed_out_already"},
        {"POST", "parents/access/request", "insert", "accessrequests", "open=signed-out screen,result=email_invite_sent"},
        {"POST", "parents/family/invite", "insert", "familyinvites", "result=invite_sent"},
        {"GET", "parents/details/{centreId}/{uid}/{tkn}", "list", "users", "_id=@"},
        {"POST", "parents/details/update", "update", "users", "dates=dob,result=updated"},
        {"GET", "parents/bychild/{childId}/{centreId}/{uid}/{tkn}", "list", "users", "usertype=parent,childids={childId}"},
        {"GET", "parents/ccsentitlements/{centreId}/{uid}/{tkn}", "one", "ccs", "userid=@"},
        {"GET", "parents/loyaltypoints/{centreId}/{uid}/{tkn}", "one", "loyalty", "userid=@"},
        // centre
        {"GET", "centres/get/{centreId}", "list", "centres", "_id={centreId}"},
        {"GET", "centres/info/{centreId}/{location}", "list", "centres", "_id={centreId}"},
        {"GET", "centres/weather/{CentreId}/{location}", "list", "weather", "centreid={CentreId}"},
        {"GET", "centres/rooms/{centreId}/{uid}/{tkn}", "list", "rooms", ""},
        {"GET", "staff/rooms/{centreId}/{uid}/{tkn}", "list", "rooms", ""},
        {"GET", "centres/stats/{centreId}/{uid}/{tkn}", "compose", "",
                "posts=posts:count;totalposts=posts:count;sleepchecks=sleepchecks:count;sytaliochanges=nappychanges:count;totalreflections=reflections:count;logs=timesheets"},
        {"GET", "staff/stats/{centreId}/{uid}/{tkn}", "compose", "",
                "posts=posts:count:userid=@;totalposts=posts:count;sleepchecks=sleepchecks:count:staffid=@;sytaliochanges=nappychanges:count:changeby=@;"
                        + "totalreflections=reflections:count:staffid=@;totalpostslast30=posts:count:userid=@&days=30;logs=timesheets:list:staffid=@"},
        {"GET", "centres/policies/{centreId}/{uid}/{tkn}", "list", "documents", "doctype=policy"},
        {"POST", "centres/policies/feedback", "insert", "feedback", "idas=documentid,result=feedback_recorded"},
        {"GET", "centres/usefulwebsites/{centreId}/{uid}/{tkn}", "list", "documents", "doctype=website"},
        {"GET", "centres/documents/{centreId}/{documentId}/{uid}/{tkn}", "get", "documents", "id=documentId,idas=docId"},
        {"POST", "centres/documents/view", "toggle", "documents", "idfield=DocumentId,field=viewedby,mode=add,result=updated"},
        {"POST", "centre/documents/acknowledge", "toggle", "documents", "idfield=DocumentId,field=track,who=userid:user,mode=add,result=acknowledged"},
        {"GET", "centres/evacuation/{centreid}/{uid}/{tkn}", "compose", "",
                "children=attendances:list:status=1&today=dateadded;staff=timesheets:list:status=1&today=dateadded;visitors=visitors:list:status=1&today=dateadded"},
        {"POST", "centres/evacuation/update", "insert", "evacuations", "result=recorded"},
        {"GET", "centres/qip/{centreid}/{uid}/{tkn}", "one", "qips", ""},
        {"POST", "centres/qip/update", "update", "qips", "key=centreid,entries=MediaUrl:mediaurl:qa{Element}images,result=updated"},
        {"POST", "centres/qip/feedback", "insert", "qipfeedback", "result=feedback_recorded"},
        {"POST", "centres/review", "append", "library", "field=reviews,who=userid:user,result=added"},
        {"GET", "centres/welterex/get/{centreid}/{uid}/{tkn}", "one", "welterex", "userid=@"},
        {"POST", "centres/welterex/add", "insert", "welterex", "result=added"},
        {"POST", "waitlist/add", "insert", "waitlistapplications", "open=signed-out screen,result=added_to_waitlist"},
        // children
        {"GET", "children/get/{centreId}/{uid}/{tkn}", "list", "children", ""},
        {"GET", "children/getbyparent/{centreId}/{uid}/{tkn}", "list", "children", "parentids=@"},
        {"GET", "children/search/{centreId}/{uid}/{tkn}/{searchfor}", "list", "children", ""},
        {"GET", "children/tags/{centreId}/{uid}/{tkn}", "list", "children", ""},
        {"GET", "children/tags/list/{centreId}/{uid}/{tkn}", "list", "tags", ""},
        {"GET", "tasks/allergies/{centreId}/{uid}/{tkn}", "list", "children", "allergies=true"},
        {"GET", "media/nottagged/{centreId}/{uid}/{tkn}", "untagged", "children", ""},
        {"GET", "children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}", "compose", "",
                "child=children:id:childId;sytaliochanges=nappychanges:count"},
        {"GET", "children/dailystatsv2/{centreId}/{uid}/{tkn}/{childId}/{date}", "compose", "",
                "child=children:id:childId;attendance=attendances;dailyinformation=dailyinformation:one;menu=menus:one;"
                        + "notes=notes;parents=users:list:usertype=parent&childids={childId};sunscreens=sunscreens;"
                        + "sytaliochanges=nappychanges;temperature=temperatures;calvotor=sleepchecks"},
        {"GET", "children/notes/{centreId}/{uid}/{tkn}/{childId}/{date}", "compose", "", "child=children:id:childId;notes=notes"},
        {"GET", "children/reports/{centreId}/{uid}/{tkn}/{childId}/{date}", "compose", "", "sytaliochanges=nappychanges"},
        {"GET", "children/achievedmilestones/{centreId}/{childId}/{uid}/{tkn}", "list", "milestones", "pluck=milestone"},
        {"GET", "children/devmilestones/{centreId}/{childId}/{uid}/{tkn}", "list", "devmilestones", "pluck=title"},
        {"GET", "children/branotor/{centreId}/{childId}/{uid}/{tkn}", "list", "branotor", ""},
        {"POST", "children/branotor/details", "update", "branotor", "result=updated"},
        {"GET", "children/documents/{centreId}/{childId}/{uid}/{tkn}", "list", "childdocuments", ""},
        {"POST", "children/documents/add", "insert", "childdocuments", "as=title:name,result=uploaded"},
        {"POST", "children/immunisation/add", "insert", "immunisations", "idas=childid,result=uploaded"},
        {"GET", "children/goals/{centreId}/{uid}/{tkn}/{childId}", "list", "goals", ""},
        {"POST", "children/goals/list", "list", "goals", "childid=@body"},
        {"POST", "children/handover/add", "insert", "handovers", "result=added"},
        {"GET", "children/medication/{centreid}/{uid}/{tkn}/{childId}", "list", "medications", ""},
        {"GET", "centre/medication/{centreId}/{uid}/{tkn}/{filter}/{skip}/{limit}", "list", "medications", ""},
        {"POST", "children/medication/add", "insert", "medications", "as=authorisationrecieved:authorisationreceived,dates=contacteddate,result=medication_recorded"},
        {"POST", "children/medication/update/{id}", "update", "medications", "entry=medicationadministered:dosage,result=medication_updated"},
        {"POST", "children/nonattendance", "insert", "nonattendances", "result=nonattendance_recorded"},
        {"POST", "children/nonattendance/set", "update", "attendances", "key=childid+attendancedate,set=attending:false,from=children,result=nonattendance_recorded"},
        {"GET", "parents/children/nonattendances/{centreId}/{uid}/{tkn}/{date}", "list", "children", "parentids=@"},
        {"GET", "children/excursions/{centreId}/{uid}/{tkn}", "list", "excursions", ""},
        {"GET", "children/excursions/{centreId}/{excursionId}/{uid}/{tkn}", "get", "excursions", "id=excursionId"},
        {"POST", "children/excursions/update", "append", "excursions", "idfield=ExcursionId,field=parentpermission,result=excursion_signed"},
        {"GET", "children/diaries/{centreId}/{uid}/{tkn}", "list", "diaries", ""},
        {"GET", "children/getdailydiary/{centreid}/{uid}/{tkn}", "list", "dailydiary", ""},
        {"POST", "newsletter/track", "toggle", "dailydiary", "idfield=DocumentId,field=readby,mode=add,result=updated"},
        // attendance
        {"GET", "children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}", "list", "attendances", ""},
        {"GET", "parents/children/attendances/{centreId}/{uid}/{tkn}/{attendanceDate}", "list", "attendances", "childid=@children"},
        {"GET", "tasks/attendances/{centreId}/{uid}/{tkn}/{date}/{roomId}/{tag}", "list", "attendances", "rows=children:attending"},
        {"GET", "tasks/attendances/report/{centreId}/{uid}/{tkn}/{date}/{roomId}", "list", "attendances", "week=date"},
        {"POST", "children/attendance/record", "status", "attendances", "key=childid,value=toggle,result=signed_in,outresult=signed_out,from=children"},
        {"POST", "children/attendance/signature", "update", "attendances", "key=childid+attendancedate,as=signature:signaturein,result=attendance_updated"},
        {"POST", "children/attendance/update", "update", "attendances", "key=childid+attendancedate,as=signature:signaturein,result=attendance_updated"},
        {"POST", "staff/children/checkin", "status", "attendances", "open=kiosk,key=childid,many=childrenids,value=in,result=checked_in,already=checked_in_already,from=children,date=attendancedate,set=attending:true,copy=staffid:signinparentid,parentwords=checked_in:signed_in+checked_out:signed_out+checked_in_already:signed_in_already+checked_out_already:signed_out_already"},
        {"POST", "staff/children/checkout", "status", "attendances", "open=kiosk,key=childid,many=childrenids,value=out,outresult=checked_out,already=checked_out_already,first=check_into_centre_first,from=children,date=attendancedate,copy=staffid:signoutparentid,parentwords=checked_in:signed_in+checked_out:signed_out+checked_in_already:signed_in_already+checked_out_already:signed_out_already"},
        {"POST", "tasks/attendances/add", "insert", "attendances", "attending=true,from=children,date=attendancedate,result=recorded"},
        {"POST", "tasks/attendances/parent", "update", "attendances", "key=childid+attendancedate,set=attending:false,result=nonattendance_recorded"},
        {"POST", "tasks/attendances/revert", "update", "attendances", "set=attending:true,result=attendance_reverted"},
        {"POST", "tasks/attendances/secondentry", "insert", "attendances", "result=recorded"},
        {"POST", "tasks/attendances/submit", "update", "attendances", "key=childid+day,set=attending:true,from=children,date=attendancedate,result=recorded"},
        {"POST", "tasks/attendances/update", "update", "attendances", "many=childrenids:childid+attendanceids:id,as=room:roomname,from=children,result=attendance_updated"},
        // bookings
        {"GET", "bookings/booked/{centreId}/{uid}/{tkn}", "list", "bookings", "userid=@"},
        {"GET", "bookings/waitlist/{centreId}/{uid}/{tkn}", "list", "waitlist", "userid=@"},
        {"GET", "bookings/vacancy/{centreId}/{uid}/{tkn}/{filter}/{weekStarting}", "list", "vacancies", "roomid={filter}"},
        {"POST", "bookings/add", "insert", "waitlist", "as=parentid:userid+childname:child+room:roomname,result=added_to_waitlist"},
        {"POST", "bookings/casualday", "insert", "bookings", "as=childname:child,status=booked,from=children,result=booked"},
        {"POST", "bookings/casualday/cancel", "delete", "bookings", "idfield=BookingId,key=childid+attendancedate,result=cancelled"},
        {"POST", "bookings/waitlist", "insert", "waitlist", "result=added_to_waitlist"},
        // daily care
        {"GET", "tasks/dailyinformation/{centreId}/{roomId}/{uid}/{tkn}", "list", "dailyinformation", "rows=children:store"},
        {"GET", "tasks/dailyinformationbyroom/{centreId}/{roomId}/{uid}/{tkn}", "list", "dailyinformation", ""},
        {"POST", "tasks/dailyinformationv3/update", "update", "dailyinformation", "idfield=PostId,key=childid+day,result=updated"},
        {"POST", "tasks/dailyinformation/delete", "delete", "dailyinformation", "result=deleted"},
        {"GET", "tasks/calvotor/{centreId}/{uid}/{tkn}/{roomId}", "list", "sleepchecks", "group=childid"},
        {"GET", "tasks/calvotor/children/{centreId}/{uid}/{tkn}/{roomId}", "list", "children", ""},
        {"POST", "tasks/calvotor/updatev2", "update", "sleepchecks", "result=recorded,date=attendancedate,times=time:timestamp"},
        {"POST", "tasks/calvotor/deletev2", "delete", "sleepchecks", "result=deleted"},
        {"GET", "tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}", "list", "children", ""},
        {"GET", "tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}", "list", "nappychanges", ""},
        {"POST", "tasks/nappychanges/update", "update", "nappychanges", "result=recorded,from=children,times=changetime:timestamp"},
        {"POST", "tasks/nappychanges/delete", "delete", "nappychanges", "result=deleted"},
        {"GET", "tasks/bottles/{centreId}/{roomId}/{uid}/{tkn}", "list", "dailyinformation", "rows=children:store"},
        {"POST", "tasks/bottles/update", "append", "dailyinformation", "open=the app sends no token here,idfield=PostId,field=bottle,entryid=bottleid,result=recorded"},
        {"POST", "tasks/bottles/delete", "pull", "dailyinformation", "field=bottle,result=deleted"},
        {"POST", "tasks/bottles/receipt", "insert", "bottlereceipts", "result=recorded"},
        {"GET", "tasks/sunscreen/report/{centreId}/{uid}/{tkn}", "list", "sunscreens", ""},
        {"GET", "tasks/sunscreen/report/{centreId}/{uid}/{tkn}/{date}/{roomId}", "list", "sunscreens", "rows=children"},
        {"POST", "tasks/sunscreen/update", "update", "sunscreens", "result=recorded,from=children,times=appliedtime"},
        {"POST", "tasks/sunscreen/delete", "delete", "sunscreens", "result=deleted"},
        {"GET", "tasks/temperature/report/{centreId}/{uid}/{tkn}", "list", "temperatures", ""},
        {"GET", "tasks/temperature/{centreId}/{uid}/{tkn}/{date}/{roomId}", "list", "temperatures", "rows=children:attending"},
        {"POST", "tasks/temperature/add", "insert", "temperatures", "result=recorded,times=temperaturetime"},
        {"POST", "tasks/temperature/delete", "delete", "temperatures", "result=deleted"},
        {"POST", "tasks/notes/add", "insert", "notes", "result=recorded"},
        {"GET", "tasks/privatenotes/{centreId}/{uid}/{tkn}/{childId}", "list", "privatenotes", ""},
        {"POST", "tasks/privatenotes/add", "insert", "privatenotes", "result=recorded"},
        // media posts and timeline
        {"GET", "timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}", "list", "posts", "childrenids=@children"},
        {"GET", "timeline/getfiltered/{centreid}/{uid}/{tkn}/{filterby}/{limit}/{skip}", "list", "posts", ""},
        {"GET", "media/getdetails/{postId}/{centreid}/{uid}/{tkn}", "get", "posts", "id=postId"},
        {"GET", "media/getrelatedposts/{postId}/{centreid}/{uid}/{tkn}", "get", "posts", "id=postId"},
        {"POST", "posts/related", "list", "posts", ""},
        {"GET", "media/checklimit/{centreid}", "limit", "posts", ""},
        {"POST", "media/post", "insert", "posts", "wraps=child:children,result=media_posted,as=isparent:parent,lists=childrenids:childrenids+nqs:nqs+theorists:theorists+kindyoutcomes:kindyoutcomes,join=staffid,records=program:title+programid:_id,booleans=draft+nocommenting"},
        {"POST", "media/upload", "update", "users", "result=uploaded"},
        {"POST", "media/post/update", "update", "posts", "idfield=PostId,result=post_updated,as=isparent:parent,lists=childrenids:childrenids+nqs:nqs+theorists:theorists+kindyoutcomes:kindyoutcomes,join=staffid,records=program:title+programid:_id,booleans=draft+nocommenting"},
        {"POST", "media/post/delete", "delete", "posts", "idfield=PostId,result=post_deleted"},
        {"POST", "media/post/pin", "update", "posts", "idfield=PostId,result=updated"},
        {"POST", "media/comments", "append", "posts", "idfield=PostId,field=allcomments,count=comments,result=commented,missing=media_not_found"},
        {"POST", "media/comments/delete", "pull", "posts", "entry=CommentId,field=allcomments,count=comments,result=comment_deleted"},
        {"POST", "media/activity/add", "append", "posts", "idfield=PostId,field=tracks,by=userid,result=added,missing=media_not_found"},
        {"POST", "media/activity/like", "toggle", "posts", "idfield=PostId,field=likedby,count=likes,result=liked"},
        {"GET", "media/activity/likes/{postId}/{centreId}/{uid}/{tkn}", "list", "users", "_id=in:posts:likedby:postId"},
        {"POST", "media/activity/likecomment", "append", "posts", "within=allcomments,field=likedby,by=userid,result=liked,missing=media_not_found"},
        {"POST", "media/activity/track", "append", "posts", "idfield=PostId,field=tracks,result=updated"},
        {"POST", "media/poll/vote", "append", "posts", "idfield=PostId,field=pollresults,result=poll_updated,missing=media_not_found"},
        {"POST", "posts/feedback/add", "append", "posts", "idfield=PostId,field=feedback,result=feedback_provided,missing=media_not_found"},
        // notifications
        {"GET", "notifications/get/{centreid}/{uid}/{tkn}/{limit}/{skip}", "list", "notifications", "messagefor=@audience,!deletedby=@,mine=readby:read"},
        {"GET", "notifications/get/{centreid}/{uid}/{tkn}/{notificationType}/{limit}/{skip}", "list", "notifications", "messagefor=@audience,!deletedby=@,mine=readby:read"},
        {"GET", "notifications/staff/{centreid}/{uid}/{tkn}/{limit}/{skip}", "list", "notifications", ""},
        {"POST", "notifications/push", "insert", "notifications",
                "copy=message:notification+message:title,now=createddate+scheduledate,username=@name,action=push,notificationtype=admin,result=added"},
        {"POST", "notifications/update", "toggle", "notifications", "idfield=NotificationId,field=readby,mode=add,all=messagefor=@audience&!deletedby=@,result=updated"},
        {"POST", "notifications/delete", "toggle", "notifications", "idfield=NotificationId,field=deletedby,mode=add,result=deleted"},
        {"POST", "notifications/post/mute", "toggle", "posts", "idfield=PostId,field=mutedby,result=updated"},
        // staff message board
        {"GET", "staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}", "list", "messages", "when=filter:unreadmsg:!readconfirmation=@&!userid=@"},
        {"GET", "staff/messageboard/message/{centreId}/{uid}/{tkn}/{messageId}", "get", "messages", "id=messageId"},
        {"GET", "staff/messageboard/unread/{centreId}/{uid}/{tkn}", "compose", "", "unread_message=messages:count:!readconfirmation=@&!userid=@"},
        {"POST", "staff/messageboard/get", "toggle", "messages", "field=readconfirmation,who=staffid:staff,all=!userid=@,result=read_confirmed"},
        {"POST", "staff/messageboard/add", "insert", "messages", "as=message:post+staffname:username+staffidarray:staffids+staffnamearray:staffnames,result=message_posted"},
        {"POST", "staff/messageboard/update", "update", "messages", "idfield=MessageId,as=message:post+staffname:username+staffidarray:staffids+staffnamearray:staffnames,result=updated"},
        {"POST", "staff/messageboard/delete", "delete", "messages", "idfield=MessageId,result=deleted"},
        {"POST", "staff/messageboard/pin", "update", "messages", "idfield=MessageId,result=message_pinned"},
        {"POST", "staff/messageboard/like", "toggle", "messages", "idfield=MessageId,field=messagelikes,who=staffid:staff,count=likes,result=#"},
        {"POST", "staff/messageboard/confirmread", "toggle", "messages", "idfield=MessageId,field=readconfirmation,who=staffid:staff,mode=add,result=read_confirmed"},
        {"POST", "staff/messageboard/comment", "append", "messages", "idfield=MessageId,field=messagecomments,who=staffid:staff,count=comments,result=commented"},
        {"POST", "staff/messageboard/comment/delete", "pull", "messages", "entry=Comment,match=comment,field=messagecomments,count=comments,result=deleted"},
        // curriculum
        {"GET", "curriculum/get/{centreId}/{userId}/{token}/{filter}", "list", "programs", ""},
        {"GET", "curriculum/getdetails/{centreId}/{userId}/{token}/{programId}", "list", "programs", "_id={programId}"},
        {"POST", "curriculum/update", "update", "programs", "idfield=ProgramId,as=evaluation:programevaluation,stamp=reflection:programreflection:reflection,result=updated"},
        {"POST", "curriculum/updatecompleted", "update", "programs", "idfield=ProgramId,item=Day:CategoryId,result=updated"},
        {"POST", "curriculum/evaluation", "update", "programs", "idfield=ProgramId,item=Day:CategoryId,result=updated"},
        {"POST", "curriculum/stafffeedback", "append", "programs", "idfield=ProgramId,field=stafffeedback,result=feedback_recorded"},
        {"POST", "curriculum/updatefamilyfeedback", "append", "programs", "idfield=ProgramId,field=familyfeedback,result=feedback_recorded"},
        // tags and outcomes
        {"GET", "tasks/gettags/{centreId}/{uid}/{tkn}", "one", "uploadtags", ""},
        {"GET", "tasks/getcustomtags/{centreId}/{uid}/{tkn}", "list", "customtags", ""},
        // staff
        {"GET", "staff/all/{centreId}/{uid}/{tkn}", "list", "users", "usertype=staff"},
        {"GET", "staff/get/{centreId}/{uid}/{tkn}", "list", "users", "usertype=staff"},
        {"GET", "staff/list/{centreId}/{uid}/{tkn}", "list", "users", "usertype=staff"},
        {"GET", "staff/members/{centreId}/{uid}/{tkn}", "list", "users", "usertype=staff"},
        {"GET", "staff/users/{centreId}/{uid}/{tkn}", "list", "users", "_id=@"},
        {"GET", "staff/location/{centreId}/{uid}/{tkn}", "list", "users", "usertype=staff"},
        {"GET", "staff/details/{centreId}/{staffId}/{uid}/{tkn}", "list", "users", "_id={staffId}"},
        {"POST", "staff/details/update", "update", "users", "idfield=StaffId,dates=dob,result=staff_updated"},
        {"GET", "staff/status/{centreId}/{uid}/{tkn}", "compose", "", "unread_message=messages:count:!readconfirmation=@&!userid=@"},
        {"POST", "staff/status/update", "status", "timesheets", "key=staffid,action=Status,answer=logged,from=users,keep=Status,name=staffname,date=reportdate,time=checkintime|checkouttime"},
        {"GET", "staff/centrestatus/{staffId}/{tkn}/{centreId}", "one", "timesheets", "staffid={staffId},today=dateadded"},
        {"POST", "staff/checkinout/admin", "status", "timesheets", "key=staffid,value=toggle,answer=logged,from=users,name=staffname,date=reportdate"},
        {"POST", "staff/checkinout/pin", "status", "timesheets", "key=staffid,pin=Pin,value=toggle,answer=logged,from=users,name=staffname,date=reportdate,says=message,rooms=RoomId:roomcheckins"},
        {"POST", "staff/checkinout/room", "status", "roomcheckins", "key=staffid,value=toggle,requires=timesheets,first=check_into_centre_first,from=users,keep=Status"},
        {"GET", "staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}", "list", "timesheets", ""},
        {"GET", "staff/timesheet/personal/{centreId}/{uid}/{tkn}/{weekStarting}", "list", "timesheets", "staffid=@"},
        {"POST", "staff/timesheet/update", "update", "timesheets", "key=staffid+day,as=stafftosigninout:staffid,time=StatusTime:checkintime|checkouttime,action=QuaneRiaOutStatus,result=successfully_logged"},
        {"GET", "staff/responsibleperson/{uid}/{tkn}/{centreId}", "list", "rpsignins", "today=dateadded"},
        {"POST", "staff/rp/signin", "status", "rpsignins", "key=staffid,value=in,result=now_on_duty,from=users,name=staffname"},
        {"GET", "staff/roster/{centreId}/{uid}/{tkn}/{weekStarting}", "list", "rosters", ""},
        {"POST", "staff/roster/blockout", "insert", "rosters", "result=blockout_added"},
        {"POST", "staff/roster/verifyshifts", "update", "rosters", "idfield=RosterId,result=updated"},
        {"GET", "staff/diary/{centreId}/{uid}/{tkn}", "list", "staffdiary", ""},
        {"POST", "staff/diary/add", "insert", "staffdiary", "as=staffidarray:arraystaffids,dates=startdatetime+enddatetime,result=added"},
        {"POST", "staff/diary/update", "update", "staffdiary", "as=staffidarray:arraystaffids+description:comment,dates=startdatetime+enddatetime,set=taskcompleted:true,result=staffdiary_updated"},
        {"GET", "staff/documents/{centreId}/{uid}/{tkn}", "list", "documents", "doctype=staff"},
        {"POST", "staff/documents/acknowledge", "toggle", "documents", "idfield=DocumentId,field=track,who=userid:user,mode=add,result=acknowledged"},
        {"POST", "staff/documents/feedback", "insert", "feedback", "idas=documentid,result=feedback_recorded"},
        {"GET", "staff/personaldocuments/{centreId}/{uid}/{tkn}", "list", "documents", "doctype=personal,staffid=@"},
        {"POST", "staff/personaldocuments/add", "insert", "documents", "doctype=personal,result=document_added"},
        {"GET", "staff/reflections/get/{centreId}/{uid}/{tkn}", "list", "reflections", ""},
        {"POST", "staff/reflection/add", "insert", "reflections",
                "as=staffname:staff,lists=theorists:theoristsid+learningoutcomes:learningoutcomesid+nqs:nqsid+mtop:mtopoutcomesid+kindyoutcomes:kindyoutcomes:;,booleans=draft,result=reflection_added"},
        {"POST", "staff/reflection/update", "update", "reflections",
                "idfield=ReflectionId,lists=theorists:theoristsid+learningoutcomes:learningoutcomesid+nqs:nqsid+mtop:mtopoutcomesid+kindyoutcomes:kindyoutcomes:;,booleans=draft,result=reflection_updated"},
        {"GET", "staff/meetings/{centreId}/{uid}/{tkn}", "list", "meetings", ""},
        {"POST", "staff/meetings/add", "insert", "meetings", "as=staffidarray:staffrequireids+staffnamearray:staffrequirenames,result=added"},
        {"POST", "staff/meetings/update", "update", "meetings", "idfield=MeetingId,as=staffidarray:staffrequireids+staffnamearray:staffrequirenames,entry=staffagendas:staffagenda:agenda,result=updated"},
        {"POST", "staff/meetings/attendance", "toggle", "meetings", "idfield=MeetingId,field=@Attendance:attending+apologies,who=staffid:staff,mode=add,result=updated"},
        // events
        {"GET", "events/get/{year}/{month}/{centreid}/{uid}/{tkn}", "list", "events", ""},
        {"GET", "events/getbyid/{centreid}/{uid}/{tkn}/{eventid}", "list", "events", "_id={eventid}"},
        {"GET", "events/getpdf/{centreid}/{uid}/{tkn}", "list", "events", ""},
        {"POST", "events/rsvp", "append", "events", "idfield=EventId,field=rsvp,by=parentid,result=rsvp"},
        // incidents, checklists, hazards
        {"GET", "tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}", "list", "injuries", ""},
        {"GET", "tasks/injuryreport/child/{centreId}/{uid}/{tkn}/{childId}", "list", "injuries", ""},
        {"GET", "tasks/injuryreport/{centreId}/{uid}/{tkn}/{injuryId}", "list", "injuries", "_id={injuryId}"},
        {"GET", "tasks/injuryreport/delete/{centreId}/{uid}/{tkn}/{injuryId}", "delete", "injuries", "result=deleted"},
        {"GET", "tasks/injuryreportoutstanding/child/{centreId}/{uid}/{tkn}/{parentId}/{childId}", "list", "injuries", "!viewed={parentId}"},
        {"POST", "tasks/injuryreport/add", "insert", "injuries", "result=added"},
        {"POST", "tasks/injuryreport/update", "update", "injuries", "idfield=InjuryId,now=parentdate:parentsignature,result=updated"},
        {"POST", "tasks/injuryreport/viewed", "toggle", "injuries", "idfield=InjuryId,field=viewed,who=userid:user,at=datetime,mode=add,result=updated"},
        {"GET", "tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}", "list", "checklists", "_id={filter}"},
        {"GET", "tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}", "list", "checklists", ""},
        {"POST", "tasks/checklist/update", "update", "checklists", "idfield=ChecklistId,result=updated,set=status:SignedOff,stamp=signoffname:signoff:staffname"},
        {"GET", "hazards/get/{centreId}/{uid}/{tkn}", "list", "hazards", ""},
        {"POST", "hazards/add", "insert", "hazards", "as=prioritylevel:priority+comments:description,status=Open,progressnotes=,result=added"},
        {"POST", "hazards/update", "update", "hazards", "idfield=HazardId,result=added"},
        // visitors
        {"GET", "visitors/get/{centreid}/{uid}/{tkn}", "list", "visitors", "status=1"},
        {"GET", "visitors/regular/{centreid}/{uid}/{tkn}", "list", "visitors", "regular=true"},
        {"POST", "visitors/log", "status", "visitors", "open=kiosk,key=name,byid=true,action=Action,answer=visitor_successfully_logged"},
        // boards
        {"GET", "boards/get/{centreId}/{uid}/{tkn}/{status}", "list", "boards", ""},
        {"GET", "boards/lists/{centreId}/{uid}/{tkn}/{boardId}/{status}", "board", "boards", "id=boardId"},
        {"POST", "boards/add", "insert", "boards", "as=title:name+staffnames:staff,result=added"},
        {"POST", "boards/update", "update", "boards", "idfield=BoardId,as=title:name+staffnames:staff,result=updated"},
        {"POST", "boards/list/add", "append", "boards", "idfield=BoardId,field=lists,result=list_added"},
        {"POST", "boards/list/update", "update", "boardlists", "idfield=ListId,result=list_updated"},
        {"POST", "boards/card/add", "insert", "boardcards", "as=staffnames:staff,result=card_added"},
        {"POST", "boards/card/update", "update", "boardcards", "idfield=CardId,as=staffnames:staff,move=BoardId,result=card_updated"},
        {"POST", "boards/card/send", "update", "boardcards", "idfield=CardId,result=card_updated"},
        // library, market, forms
        {"GET", "library/books", "books", "books", ""},
        {"GET", "library/filters/{centreId}/{uid}/{tkn}", "list", "libraryfilters", "pluck=title"},
        {"GET", "library/get/{centreId}/{uid}/{tkn}/{keyword}/{sortBy}/{limit}/{skip}", "list", "library", ""},
        {"GET", "library/item/{centreId}/{uid}/{tkn}/{itemId}", "list", "library", "_id={itemId}"},
        {"POST", "library/add", "insert", "library", "as=isbn:isbnnumber,result=added"},
        {"POST", "library/like", "toggle", "library", "idfield=ItemId,field=likes,who=userid:user,count=totallikes,result=liked"},
        {"POST", "library/status", "update", "library", "idfield=ItemId,holders=borrowers:Status:borrowed,result=updated"},
        {"GET", "market/get/{uid}/{tkn}/{filter}/{limit}/{page}", "list", "market", ""},
        {"GET", "market/item/{uid}/{tkn}/{itemId}", "list", "market", "_id={itemId}"},
        {"GET", "market/comments/{itemId}/{uid}/{tkn}/{limit}/{skip}", "get", "market", "id=itemId,field=messagecomments"},
        {"POST", "market/add", "insert", "market", "username=@name,result=added"},
        {"POST", "market/update", "update", "market", "result=updated"},
        {"POST", "market/comment/add", "append", "market", "idfield=ItemId,field=messagecomments,result=commented"},
        {"GET", "forms/list/{centreId}/{uid}/{tkn}", "list", "forms", ""},
        {"GET", "forms/get/{centreId}/{uid}/{tkn}/{formId}", "list", "forms", "_id={formId}"},
        {"POST", "forms/submit", "insert", "formsubmissions", "result=added"},
        // feeds
        {"GET", "youtube/feeds", "list", "youtube", ""},
        {"GET", "news/educators", "list", "news", ""},
    };

    static final class Route {
        final String verb;
        final String path;
        final String[] segments;
        final String op;
        final String kind;
        final String arg;

        Route(String[] row) {
            this.verb = row[0];
            this.path = row[1];
            this.segments = row[1].split("/");
            this.op = row[2];
            this.kind = row[3];
            this.arg = row[4];
        }
    }

    static final class Match {
        final Route route;
        final Map<String, String> params;

        Match(Route route, Map<String, String> params) {
            this.route = route;
            this.params = params;
        }
    }

    static final List<Route> ROUTES;

    static {
        List<Route> routes = new ArrayList<>();
        for (String[] row : TABLE) {
            routes.add(new Route(row));
        }
        ROUTES = Collections.unmodifiableList(routes);
    }

    /** The route with the most literal segments that fits the verb and the path. */
    static Match match(String verb, String[] segments) {
        Match best = null;
        int bestLiterals = -1;
        for (Route route : ROUTES) {
            if (!route.verb.equals(verb) || route.segments.length != segments.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            int literals = 0;
            boolean fits = true;
            for (int i = 0; i < segments.length && fits; i++) {
                String template = route.segments[i];
                if (template.startsWith("{") && template.endsWith("}")) {
                    params.put(template.substring(1, template.length() - 1), URLDecoder.decode(segments[i], StandardCharsets.UTF_8));
                } else if (template.equalsIgnoreCase(segments[i])) {
                    literals++;
                } else {
                    fits = false;
                }
            }
            if (fits && literals > bestLiterals) {
                best = new Match(route, params);
                bestLiterals = literals;
            }
        }
        return best;
    }

    /** Whether the table has this verb and template (trailing slashes aside). */
    public static boolean covers(String verb, String template) {
        String path = template.replaceAll("^/+|/+$", "");
        for (Route route : ROUTES) {
            if (route.verb.equals(verb) && route.path.equals(path)) {
                return true;
            }
        }
        return false;
    }
}

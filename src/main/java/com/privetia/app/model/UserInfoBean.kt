/*
 * Holds a user's profile fields, most with defaults so callers may omit them.
 */
package com.privetia.app.model

/**
 * Only active has no default and must always be passed; id and status default to -1.
 */
class UserInfoBean(
    var id: Int = -1,
    var inviter_id: Int = 0,
    var username: String = "",
    var nickname: String = "",
    var phone: String = "",
    var email: String = "",
    var portrait: String = "",
    var avatar: String = "",
    var status: Int = -1,
    var login_ip: String = "",
    var login_addr: String = "",
    var create_time: String = "",
    var lottery_tickets: Int = 0,
    var integral: Int = 0,
    var level_id: Int = 0,
    var invite_user_num: Int = 0,
    var social_accounts: SocialListBean? = null,
    var level: String = "",
    var dm_style: Int = 0,
    var invite_code: String = "",
    var level_avatar_id: Int? = null,
    var coupon: Int = 0,
    var active: Int
)

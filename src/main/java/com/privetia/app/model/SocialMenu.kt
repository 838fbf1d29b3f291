package com.privetia.app.model

/**
 * One tab of the social feed; text names the tab and is sent as the feed's menu.
 */
data class SocialMenu(val text: String)

class AppConfigBean(val data: AppConfigData?)

class AppConfigData(val social_menu: List<SocialMenu>?)

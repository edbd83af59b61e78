/*
 * String ids carried in EventInfo.id. Subscribers compare them to decide whether an event posted
 * through EventUtils is meant for them.
 */
package com.galtator.google.lib_common.eventbus

object EventBusConstants {
    // =============创建客户端相关==============
    const val FIND_OR_CREATE_ENGINE_CLIENT = "find_or_create_engine_client"
    const val CREATE_ENGINE_CLIENT_RESULT = "create_engine_client_result"

    const val EVT_LOGGED_IN = "evt_logged_in"
    const val EVT_TOKEN_INVALID = "evt_token_invalid"
    const val EVT_UPDATE_VMOS_LIST_ADAPTER = "evt_update_vmos_list_adapter"
    const val WD_PAIR_SUCCESS = "wd_pair_success"
    const val PAIR_CODE_INPUT_CONFIRM = "pair_code_input_confirm"
    const val SAVE_AND_RESTART = "save_and_restart"
    const val TO_ACTIVATION = "to_activation"
    const val ROM_DOWNLOAD = "rom_download"
}

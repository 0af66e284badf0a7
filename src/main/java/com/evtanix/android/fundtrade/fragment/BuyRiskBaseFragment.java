/*
 * Gates a fund purchase on the user's risk profile before a subclass's proceedBuy runs. checkRisk
 * records the fund's level in AppConfig and sends users without an evaluation to an evaluation
 * prompt. It then compares the user's risk rate with the fund level as strings, and either calls
 * proceedBuy directly or shows a dialog first. The over-risk dialog lets the user continue only
 * while its tick box is set, and continuing marks AppConfig.overRiskConfirmed before proceedBuy.
 * Every dialog button logs a tracking action built from the inherited pageName.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.SPConfigUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.IFundCbas;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.dialog.NormalFeedbackDialog;
import com.evtanix.android.fundtrade.obj.FundRiskBaseBean;

import unnamed.AppConfig;
import unnamed.WebViewLauncher;
import unnamed.FundTradeHelper;

/**
 * 增加购买基金的风险提示，在这个基类下都需要进行判断
 * 
 * 
 */
public abstract class BuyRiskBaseFragment extends BaseFragment {
	/**
	 * Starts true, so the over-risk dialog opens with "keep on buying" enabled. The value is reset
	 * to true each time the over-risk dialog opens.
	 */
	private boolean selected = true;

	/**
	 * 风险适配规则
	 * 
	 * @param fundRiskBob
	 *            基金风险级别
	 */
	public void checkRisk(FundRiskBaseBean fundRiskBob){
		// A null bean does nothing: no dialog appears and proceedBuy is not called.
		if(fundRiskBob!=null){
			//设置当前基金风险的等级
			AppConfig.fundRiskLevel = fundRiskBob.getFundRiskLevel();
			// 是否做过评测
			if (!Utils.isEvaluated(getContext())) {
				showAssessDialog(true);
				return;
			}
			// 判断风险能力是否匹配，否则提示是否继续购买
			if (isOverRisk(fundRiskBob)) {
				// 风险等级为"1"且开关未开启时提示重新评测
				if (!onClear() || Utils.isBaoShouSwitchOpen()) {
					// A user rated "1" gets the re-evaluation prompt unless isBaoShouSwitchOpen is
					// true; every other over-risk user, and a user rated "1" with the switch open,
					// gets the confirm dialog.
					showOverRiskDialog();
				} else {
					showAssessDialog(false);
				}
				return;
			}
			// This test is the complement of isOverRisk, so reaching it means the fund level is
			// within the user's rate, and the purchase goes ahead.
			if (isRiskAcceptable(fundRiskBob)) {
				proceedBuy();
			}
		}
		
	}

	/**
	 * 风险是可接受的
	 * 
	 * @param fundRiskBob
	 * @return
	 */
	private boolean isRiskAcceptable(FundRiskBaseBean fundRiskBob) {
		// Levels are compared lexicographically as strings: a user rated "3" against a fund at "2"
		// gives 1, which is acceptable.
		return getUserRiskRate().compareTo(fundRiskBob.getFundRiskLevel()) >= 0;
	}

	/**
	 * 检查风险等级是否过高
	 * 
	 * @param fundRiskBob
	 * @return
	 */
	private boolean isOverRisk(FundRiskBaseBean fundRiskBob) {
		// A missing user gives "", and "".compareTo("2") is -1, so any non-empty fund level counts
		// as over risk.
		return getUserRiskRate().compareTo(fundRiskBob.getFundRiskLevel()) < 0;
	}

	/**
	 * 判断是否是C风险
	 * 
	 * @return
	 */
	private boolean onClear() {
		// True only for the exact rate "1"; the empty rate from missing user info does not match.
		return "1".equals(getUserRiskRate());
	}

	/**
	 * 做过评测，风险不匹配弹出框重点显示
	 */
	public void showOverRiskDialog() {
		String contentText = getOverRiskText();
		
		//获取提示框内容view 布置样式
		View dialogContentView = View.inflate(getContext(), R.layout.ifund_risk_over_dialog_content, null);
		TextView contentTextView = (TextView) (dialogContentView.findViewById(R.id.content_text));
		contentTextView.setText(contentText);
		// Tapping this row toggles whether the confirm button can be pressed.
		final LinearLayout selectLayout = (LinearLayout)dialogContentView.findViewById(R.id.select_layout);
		final ImageView selectImage = (ImageView) dialogContentView.findViewById(R.id.select_image);
	
		final NormalFeedbackDialog dialog =  DialogUtil.getNormalFeedbackDialogBuilder(getContext())
				.setTitle(getString(R.string.ifund_tips))
				.setContentView(dialogContentView)
				.setNegativeButton(getString(R.string.ifund_report_download_cancel_str), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						IFundCbas.builder().actionName(Utils.jointStrUnSyc(pageName, ".dialogcfx", ".quxiao"))
								.context(getContext()).build().execute();
						dialog.dismiss();
					}
				}).setPositiveButton(getString(R.string.ifund_keep_on_buying), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Continuing logs the action, closes the dialog and records the
						// confirmation in AppConfig, and only then calls proceedBuy.
						IFundCbas.builder().actionName( Utils.jointStrUnSyc(pageName,".dialogcfx", ".jixugoumai"))
								.context(getContext()).build().execute();
						dialog.dismiss();
						AppConfig.overRiskConfirmed = true;

						proceedBuy();
					}
				}).setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.create();

		
		selectLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the flag. The confirm button is then enabled with the highlight colour
				// only while ticked; otherwise it is disabled and black.
				updateSelectState(!selected,selectImage);
				int colorId = selected ? (getResources().getColor(R.color.ifund_color_fe5d4e)): (getResources().getColor(R.color.ifund_default_black));
				dialog.getPositiveBtn().setEnabled(selected);
				dialog.getPositiveBtn().setTextColor(colorId);
			}
		});
		// Resets the tick to set on every show, so an untick from an earlier dialog does not carry
		// over, and the confirm button starts enabled.
		updateSelectState(true, selectImage);
		dialog.show();
	}

	/**
	 * 开始交易
	 */
	public abstract void proceedBuy(); 

	/**
	 * 风险测评提示
	 * @param notAssessed true 未做过风险测评
	 *                    false 风险不匹配
	 */
	public void showAssessDialog(final boolean notAssessed) {
		String contentText =  getAssessText(notAssessed);
		NormalFeedbackDialog dialog  = DialogUtil.getNormalFeedbackDialogBuilder(getContext())
				.setTitle(getString(R.string.ifund_tips))
				.setContentText(contentText)
				.setPositiveButton((notAssessed ? getString(R.string.ifund_go_to_evaluation) : getString(R.string.ifund_reappear_evaluation)), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The logged id depends on the case: lijiceping for the not-evaluated
						// prompt and chongxinpingce for re-evaluation.
						String rowIdStr = notAssessed ? ".dialogzfx.lijiceping" : ".dialogzfx.chongxinpingce";
						IFundCbas.builder().context(getContext()).actionName(Utils.jointStrUnSyc(pageName, rowIdStr))
								.build().execute();
						dialog.dismiss();
						// Dismisses, then opens the risk evaluation page. proceedBuy is never
						// called from this dialog, so the purchase stops here.
						WebViewLauncher.openRiskEvaluation(getContext());
					}
				}).setNegativeButton(getString(R.string.ifund_give_up_earing), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String rowIdStr = (notAssessed ? ".dialogzfx" : ".dialogbsx");
						IFundCbas.builder().actionName( Utils.jointStrUnSyc(pageName,rowIdStr,".quxiao"))
								.context(getContext()).build().execute();
						dialog.dismiss();
					}
				}).setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.create();
		dialog.show();
	}

	private String getAssessText(boolean notAssessed) {
		String result ;
		if(notAssessed) {
			// The text comes from stored config keys, falling back to bundled strings when the
			// stored value is empty.
			result = SPConfigUtil.getStringValueInSPHexin("notassessed_new");
		}else{
			result = SPConfigUtil.getStringValueInSPHexin("baoshou");
		}
		if(Utils.isEmpty(result)){
			if(notAssessed) {
				result = getString(R.string.ifund_not_assessed_default);
			}else{
				result = getString(R.string.ifund_bao_shou_default);
			}
		}
		return result;
	}

	private String getOverRiskText(){
		String result = SPConfigUtil.getStringValueInSPHexin("overrisk");
		if(Utils.isEmpty(result)){
			result = getString(R.string.ifund_over_risk_default);
		}
		this.getUserRiskRate();
		return result;
	}



	/**
	 * 获取用户风险等级，取不到用户信息时返回空字符串
	 */
	private String getUserRiskRate() {
		// When user info is null this returns "", which the string comparisons place below every
		// non-empty fund level.
		return FundTradeHelper.getUserInfo(getContext()) == null ? "" : FundTradeHelper
				.getUserInfo(getContext()).getClientRiskRate();
	}

	public void updateSelectState(boolean select, ImageView selectImage) {
		// Stores the flag that the tick-row listener reads, and swaps the tick image to match.
		this.selected = select;
		if (select) {
			selectImage.setImageResource(R.drawable.ifund_super_coin_turn_out_chooice);
		} else {
			selectImage.setImageResource(R.drawable.ifund_super_coin_turn_out_not_choice);
		}
	}
}

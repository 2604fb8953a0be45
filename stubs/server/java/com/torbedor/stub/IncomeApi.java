/* Part of the backend stand-in: customers, the withdrawable and withdrawn totals, withdrawals and bank cards. */
package com.torbedor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class IncomeApi {
    private static final String[] CARD_FIELDS = {"name", "id_card_no", "bank", "number"};
    private final StubServer s;

    IncomeApi(StubServer s) {
        this.s = s;
    }

    Reply customers(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        return Reply.page("users", s.db.getAsJsonArray("customers"), r.page());
    }

    /** The withdrawn total is the sum of the withdrawals recorded. */
    private String drawedTotal() {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement w : s.db.getAsJsonArray("withdrawals")) {
            sum = sum.add(new BigDecimal(w.getAsJsonObject().get("amount").getAsString()));
        }
        return sum.setScale(2).toPlainString();
    }

    /** The totals are the seeded shop's: a user without it is refused. */
    Reply totals(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        if (s.db.getAsJsonObject("shop").get("user_id").getAsInt() != user.get("id").getAsInt()) {
            return Reply.refused("您还没有店铺");
        }
        JsonObject data = new JsonObject();
        data.add("drawable_total", s.db.getAsJsonObject("treasure").get("drawable_total"));
        data.addProperty("drawed_total", drawedTotal());
        return Reply.ok(data);
    }

    Reply withdrawals(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        Reply reply = Reply.page("withdrawals", s.db.getAsJsonArray("withdrawals"), r.page());
        reply.body.getAsJsonObject("data").addProperty("drawed_total", drawedTotal());
        return reply;
    }

    /** Moves the amount out of the withdrawable total and records it, newest first. */
    Reply withdraw(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonObject treasure = s.db.getAsJsonObject("treasure");
        BigDecimal drawable = new BigDecimal(treasure.get("drawable_total").getAsString());
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount"));
        } catch (RuntimeException e) {
            return Reply.refused("提现金额不正确");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) return Reply.refused("提现金额不正确");
        amount = amount.setScale(2);
        if (amount.compareTo(drawable) > 0) return Reply.refused("提现金额超过可提现金额");
        String cardId = r.param("source_id");
        if (cardId == null || !cardId.matches("\\d+") || s.findById("bank_cards", Integer.parseInt(cardId)) == null) {
            return Reply.refused("银行卡不存在");
        }
        treasure.addProperty("drawable_total", drawable.subtract(amount).toPlainString());
        JsonObject record = new JsonObject();
        record.addProperty("id", s.nextId("withdrawals"));
        record.addProperty("source_id", Integer.parseInt(cardId));
        record.addProperty("source_type", "银行卡");
        record.addProperty("amount", amount.toPlainString());
        record.addProperty("state", "处理中");
        record.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
        JsonArray all = new JsonArray();
        all.add(record);
        all.addAll(s.db.getAsJsonArray("withdrawals"));
        s.db.add("withdrawals", all);
        return Reply.ok(Reply.with("withdrawal", record));
    }

    Reply bankCards(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        return Reply.ok(Reply.with("bank_cards", s.db.getAsJsonArray("bank_cards")));
    }

    /** Copies the form's fields into the card; every one is required. */
    private String fill(JsonObject card, Request r) {
        for (String f : CARD_FIELDS) {
            String v = r.param("bank_card[" + f + "]");
            if (v == null || v.trim().isEmpty()) return "请填写完整的银行卡信息";
        }
        for (String f : CARD_FIELDS) card.addProperty(f, r.param("bank_card[" + f + "]").trim());
        return null;
    }

    Reply addBankCard(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonObject card = new JsonObject();
        card.addProperty("id", s.nextId("bank_cards"));
        String refused = fill(card, r);
        if (refused != null) return Reply.refused(refused);
        s.db.getAsJsonArray("bank_cards").add(card);
        return Reply.ok(Reply.with("bank_card", card));
    }

    Reply modifyBankCard(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonObject card = s.findById("bank_cards", r.id());
        if (card == null) return Reply.error(404, "银行卡不存在");
        JsonObject changed = card.deepCopy();
        String refused = fill(changed, r);
        if (refused != null) return Reply.refused(refused);
        for (String f : CARD_FIELDS) card.add(f, changed.get(f));
        return Reply.ok(Reply.with("bank_card", card));
    }

    Reply deleteBankCard(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonObject card = s.findById("bank_cards", r.id());
        if (card == null) return Reply.error(404, "银行卡不存在");
        s.db.getAsJsonArray("bank_cards").remove(card);
        return Reply.noContent();
    }
}

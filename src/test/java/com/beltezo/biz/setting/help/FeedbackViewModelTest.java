package com.beltezo.biz.setting.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.biz.setting.help.screen.QuestionItem;
import com.beltezo.biz.setting.help.viewmodel.FeedbackViewModel;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help page's model lists the help server's hot questions, each opening its post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackViewModelTest {
    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void hotQuestionsListed() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/help/question/hot")
                ? "{\"data\":[{\"question_id\":3,\"question_name\":\"如何导入账单\",\"post_link\":\"https://help.example/p/3\"}]}" : null);
        FeedbackViewModel model = new FeedbackViewModel();
        model.loadHotQuestions();
        assertTrue(JobStart.await(() -> !model.getUiState().getValue().getQuestionCard().getQuestions().isEmpty()));
        List<QuestionItem> questions = model.getUiState().getValue().getQuestionCard().getQuestions();
        assertEquals("https://help.example/p/3", questions.get(0).getLink());
        assertEquals("如何导入账单", questions.get(0).getLabel().invoke().getText());
    }
}
